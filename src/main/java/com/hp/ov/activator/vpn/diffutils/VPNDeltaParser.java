/*
 * Reads normal-format diff output line by line and turns each hunk into an AddDelta, ChangeDelta
 * or DeleteDelta. getNextDelta skips lines until one parses as a header such as 3,5c7,9, then
 * reads the '<' and '>' body lines it announces and strips their two-character prefix. A malformed
 * header, body line or missing --- separator abandons that hunk, and scanning resumes. One
 * BufferedReader is consumed across calls, so deltas come out in file order and null marks the end
 * of input.
 */
package com.hp.ov.activator.vpn.diffutils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

public class VPNDeltaParser 
{
	/**
	* Creates a parser that gets Deltas from a Reader.
	* 
	* @param deltas
	*				Reader holding the delta text that will be parsed by this instance of the class.
	*/
	public VPNDeltaParser(Reader deltas) {
		vpn_deltaReader = new BufferedReader(deltas);
	}

	/**
	* Returns the next Delta, or null if there is none.
	*
	* @exception IOException an I/O error happened while reading the deltas.
	*/
	public Delta getNextDelta() throws IOException 
	{
		String sLine;
        int sStartLineOriginal, sEndLineOriginal, sStartLineRevised, sEndLineRevised;
		char sType;
		StringBuffer changedFromText = new StringBuffer(500),
					 changedToText = new StringBuffer(500),
					 addedText = new StringBuffer(500),
					 deletedText = new StringBuffer(500);

		try {
			// The label lets the body-reading loops abandon a bad hunk and go back to scanning for
			// a header.
			nextLine:
			do {
				sLine = vpn_deltaReader.readLine();

				if (sLine == null) return null;
	
				// Headers need at least three characters and a leading digit, like 3a4; all other
				// lines are skipped.
				if (sLine.length() > 2 && Character.isDigit(sLine.charAt(0))) {
					sStartLineOriginal = -1;
					sEndLineOriginal = -1;
					sStartLineRevised = -1;
					sEndLineRevised = -1;

					char ch = 0;
					int n = 1;
					
					while (n < sLine.length()) {
						ch = sLine.charAt(n);

						if (!Character.isDigit(ch)) break;
						
						n++;
					}
					// The first number must end the line or be followed by a comma or a type
					// letter, otherwise the line is not a header.
					if (n < sLine.length() && ch != ',' && ch != 'a' && ch != 'd' && ch != 'c') continue;

					sStartLineOriginal = Integer.parseInt(sLine.substring(0, n));

					if (ch == ',') {
						// k points at the first digit after the comma and scanning starts one past
						// it; for 3,5c7,9 this parses 5 and stops on c.
						int k = n + 1;
						n = k + 1;

						while (n < sLine.length()) {
							ch = sLine.charAt(n);

							if (!Character.isDigit(ch)) {
								if (ch != 'a' && ch != 'd' && ch != 'c') continue nextLine;
								break;
							}
							
							n++;
						}
						sEndLineOriginal = Integer.parseInt(sLine.substring(k, n));
					} 

					// The character after the original range picks the delta kind; the revised
					// start is read the same way and may only be followed by a comma.
					sType = ch;
					int k = n + 1;
					n = k + 1;

					while (n < sLine.length()) {
						ch = sLine.charAt(n);
						if (!Character.isDigit(ch)) {
							if (ch != ',') continue nextLine;
							break;
						}
						n++;
					}

					sStartLineRevised = Integer.parseInt(sLine.substring(k, n));

					if (ch == ',') {
						k = n + 1;
						// Everything after the second comma must be digits, or the line is dropped
						// as a header.
						for (n = k + 1; n < sLine.length(); n++) {
							if (!Character.isDigit(sLine.charAt(n))) continue nextLine;
						}

						sEndLineRevised = Integer.parseInt(sLine.substring(k));
					}

					if (sType == 'c') {
						// A single number means a one-line range, so 3c7 is treated as 3,3 to 7,7.
						if (sEndLineOriginal == -1) sEndLineOriginal = sStartLineOriginal;
						if (sEndLineRevised == -1) sEndLineRevised = sStartLineRevised;

						changedFromText.setLength(0);
						
						// Reads exactly end minus start plus one lines; a line of at most one
						// character, or one not starting with <, abandons the hunk.
						for (int i = sStartLineOriginal; i<= sEndLineOriginal; i++) 
						{
							sLine = vpn_deltaReader.readLine();

							if (sLine == null) return null;
							if (sLine.length() <= 1) continue nextLine;

							if (sLine.charAt(0) != '<') continue nextLine;

							if (sLine.length() > 2)	changedFromText.append(sLine.substring(2));
							changedFromText.append('\n');
						}

						// check to see if there's a newline warning from diff and remove the trailing \n
						sLine = vpn_deltaReader.readLine();
						if (sLine == null) return null;
						if (sLine.startsWith("\\ No newline at end of file")) {
							// Removes the newline appended after the last old line, since diff
							// reports that line had none.
							changedFromText.setLength(changedFromText.length() - 1);
							sLine = vpn_deltaReader.readLine();
							if (sLine == null) return null;
						}

						// Without the --- separator the hunk is ignored, and the line just read is
						// not rechecked as a header.
						if (!sLine.equals("---")) continue;

						changedToText.setLength(0);
						for (int i = sStartLineRevised; i<= sEndLineRevised; i++) 
						{
							sLine = vpn_deltaReader.readLine();

							if (sLine == null) return null;
							if (sLine.length() <= 1) continue nextLine;

							if (sLine.charAt(0) != '>') continue nextLine;

							if (sLine.length() > 2)	changedToText.append(sLine.substring(2));
							changedToText.append('\n');
						}

						dropWarnedNewline(changedToText);
						return new ChangeDelta(sStartLineOriginal, sEndLineOriginal, sStartLineRevised, sEndLineRevised, changedFromText.toString(), changedToText.toString());
					} 
					else if (sType == 'a') 
					{
						// An add header may not give an original range, so 3,4a5 is rejected.
						if (sEndLineOriginal != -1) continue;
						if (sEndLineRevised == -1) sEndLineRevised = sStartLineRevised;

						addedText.setLength(0);
						for (int i = sStartLineRevised; i<= sEndLineRevised; i++) 
						{
	
							sLine = vpn_deltaReader.readLine();

							if (sLine == null) return null;
							if (sLine.length() <= 1) continue nextLine;

							if (sLine.charAt(0) != '>') continue nextLine;

							if (sLine.length() > 2)	addedText.append(sLine.substring(2));
							addedText.append('\n');
						}

						dropWarnedNewline(addedText);
						return new AddDelta(sStartLineOriginal, sStartLineRevised, sEndLineRevised, addedText.toString());
					} 
					else if (sType == 'd') 
					{
						if (sEndLineOriginal == -1) sEndLineOriginal = sStartLineOriginal;
						if (sEndLineRevised != -1) continue;

						deletedText.setLength(0);
						for (int i = sStartLineOriginal; i<= sEndLineOriginal; i++) 
						{
							sLine = vpn_deltaReader.readLine();

							if (sLine == null) return null;
							if (sLine.length() <= 1) continue nextLine;
							if (sLine.charAt(0) != '<') continue nextLine;

							if (sLine.length() > 2)	deletedText.append(sLine.substring(2));
							deletedText.append('\n');
						}

						dropWarnedNewline(deletedText);
						return new DeleteDelta(sStartLineOriginal, sEndLineOriginal, sStartLineRevised, deletedText.toString());
					}
				}
				

			} while (true);
		} catch (IOException e) {
			// Rethrown as a new IOException whose message carries the original exception's text.
			throw new IOException("Error reading deltas:"+e);
		}
	}

	// After a hunk's last line, reads a "\ No newline at end of file" warning and drops that line's
	// newline; any other line is put back to be read next.
	private void dropWarnedNewline(StringBuffer text) throws IOException {
		// The 8192-character read-ahead limit lets reset return here as long as the peeked line is
		// no longer than that.
		vpn_deltaReader.mark(8192);
		String sLine = vpn_deltaReader.readLine();
		if (sLine != null && sLine.startsWith("\\ No newline at end of file")) text.setLength(text.length() - 1);
		else vpn_deltaReader.reset();
	}

	/**
	* Parses diff files with this class!!
	*/

    public static void main(String args[]) throws Exception {
	    // Takes a diff file path as the only argument and prints each parsed delta until the
	    // parser returns null.
	    VPNDeltaParser p = new VPNDeltaParser(new FileReader(args[0]));

		Delta d;

		while ((d = p.getNextDelta()) != null) 
		{
			System.out.println(d);
		}
	}	

	/**
	 * Shared by getNextDelta and dropWarnedNewline; its position carries over between calls, so
	 * each call resumes after the previous hunk.
	 */
	private BufferedReader vpn_deltaReader;
}
