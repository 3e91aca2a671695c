/*
 * Records one changed block from a diff, with inclusive line ranges on both sides plus the
 * replaced and the replacing text, which toString prints back in diff form.
 */
package com.hp.ov.activator.vpn.diffutils;

public class ChangeDelta extends Delta {
	private int vpn_endLineOriginal;
	private int vpn_endLineRevised;
	private String vpn_fromText;
	private String vpn_toText;

	public ChangeDelta(int startLineOriginal, int endLineOriginal, int startLineRevised, int endLineRevised, String fromText, String toText) {
		super(startLineOriginal, startLineRevised);
		vpn_endLineOriginal = endLineOriginal;
		vpn_endLineRevised = endLineRevised;
		vpn_fromText = fromText;
		vpn_toText = toText;
	}

	public int getEndLineInOriginal() {
		return vpn_endLineOriginal;
	}

	public int getEndLineInRevised() {
		return vpn_endLineRevised;
	}

	public String getFromText() {
		return vpn_fromText;
	}

	public String getToText() {
		return vpn_toText;
	}

	public String toString() {
		// Prints a header such as 3,5c7,9, the old text, a --- separator and the new text; when
		// fromText lacks a trailing newline, --- follows on the same line.
		return getStartLineInOriginal() + "," + getEndLineInOriginal() + "c" + getStartLineInRevised() + "," + getEndLineInRevised() + "\n" + vpn_fromText + "---\n" + vpn_toText;
	}
}
