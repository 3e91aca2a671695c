/*
 * Records one added block from a diff: the original-side position it follows, the revised line
 * range it fills, and the added text.
 */
package com.hp.ov.activator.vpn.diffutils;

public class AddDelta extends Delta {
	private int vpn_endLineRevised;
	private String vpn_addedText;

	public AddDelta(int startLineOriginal, int startLineRevised, int endLineRevised, String addedText) {
		super(startLineOriginal, startLineRevised);
		vpn_endLineRevised = endLineRevised;
		vpn_addedText = addedText;

	}

	public int getEndLineInRevised() {
		return vpn_endLineRevised;
	}

	public String getInsertedText() {
		return vpn_addedText;
	}

	public String toString() {
		// Prints a header such as 4a5,7 followed by the added text; a one-line add parsed from 4a5
		// prints as 4a5,5.
		return getStartLineInOriginal() + "a" + getStartLineInRevised() + "," + getEndLineInRevised() + "\n" + vpn_addedText;
	}
}
