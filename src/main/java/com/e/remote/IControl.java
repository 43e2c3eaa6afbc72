/*
 * Declares an interface that extends Android's IInterface without adding any methods.
 */
package com.e.remote;

import android.os.IInterface;

/**
 * Implementers still have to supply asBinder, which IInterface declares.
 */
public interface IControl extends IInterface
{
}
