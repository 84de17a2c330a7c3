// Stand-in for com.gyf.barlibrary.ImmersionBar of gyf-dev's ImmersionBar 2.x (not served by any registry here).
// The app only declares a field of this type and never uses it, so the type alone is enough.
package com.gyf.barlibrary;

public class ImmersionBar {
}
