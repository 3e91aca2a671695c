/*
 * Holds the original and revised start lines shared by every hunk kind; subclasses add their end
 * lines and the hunk text.
 */
package com.hp.ov.activator.vpn.diffutils;

public abstract class Delta {
	private int vpn_startLineOriginal;
	private int vpn_startLineRevised;

	public Delta(int startLineOriginal, int startLineRevised) {
		vpn_startLineOriginal = startLineOriginal;
		vpn_startLineRevised = startLineRevised;
	}

	public int getStartLineInOriginal() {
		return vpn_startLineOriginal;
	}

	public int getStartLineInRevised() {
		return vpn_startLineRevised;
	}
}
