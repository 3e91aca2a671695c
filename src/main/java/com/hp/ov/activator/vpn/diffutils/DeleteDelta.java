package com.hp.ov.activator.vpn.diffutils;

/**
 * Has no toString override, so printing it shows only the default Object form.
 */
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
}
