// Stand-in for the file-downloader library's file-change callback interface (the app implements none of it).
package org.a.a.b;

public interface b_2 {
}
