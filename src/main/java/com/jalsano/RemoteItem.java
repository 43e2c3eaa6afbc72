/*
 * Plain mutable record of public fields describing one remote entry, with no logic or validation.
 */
package com.jalsano;

public class RemoteItem {
    public String iconName;
    public String type;
    public String name;
    public String company;
    public String fileName;
    public String remoteId;
    public int index;
}
