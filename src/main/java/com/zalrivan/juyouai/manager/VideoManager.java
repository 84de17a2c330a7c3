/*
 * Empty class with no fields or methods, holding no state.
 */
package com.zalrivan.juyouai.manager;

public class VideoManager {
}
