package com.b.a.a;

/**
 * Stand-in for the Simple Facebook wrapper's Permission.Type enum (called as com.b.a.a.b_2).
 */
public enum b_2 {
	READ,
	PUBLISH
}
