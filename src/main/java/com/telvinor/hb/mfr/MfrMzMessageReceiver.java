/*
 * An empty subclass of MeizuPushReceiver; every behaviour it has is inherited unchanged.
 */
package com.telvinor.hb.mfr;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MfrMzMessageReceiver extends MeizuPushReceiver {
}
