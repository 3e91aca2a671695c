package com.hp.ov.activator.vpn.diffutils;

public class DeleteDelta extends Delta {
	private int vpn_endLineOriginal;
	private String vpn_deletedText;

	public DeleteDelta(int startLineOriginal, int endLineOriginal, int startLineRevised, String deletedText) {
		super(startLineOriginal, startLineRevised);
		vpn_endLineOriginal = endLineOriginal;
		vpn_deletedText = deletedText;
	}

	public int getEndLineInOriginal() {
		return vpn_endLineOriginal;
	}

	public String getDeletedText() {
		return vpn_deletedText;
	}

	public String toString() {
		// Prints a header such as 29,30d30, then the deleted lines; the original range always shows
		// both ends.
		return getStartLineInOriginal() + "," + getEndLineInOriginal() + "d" + getStartLineInRevised() + "\n" + vpn_deletedText;
	}
}
