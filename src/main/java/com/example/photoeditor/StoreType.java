/*
 * Holds compile-time flags that ReviewHandler reads to choose which store page the review link
 * opens.
 */
package com.example.photoeditor;

// The store this build is for: exactly one of these is true
public class StoreType {
	public static final boolean GOOGLE = true;
	public static final boolean SAMSUNG = false;
	public static final boolean AMAZON = false;
}
