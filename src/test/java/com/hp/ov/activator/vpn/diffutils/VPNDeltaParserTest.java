/*
 * Tests drive VPNDeltaParser over normal-diff text from a StringReader, pulling one hunk per
 * getNextDelta call until it returns null. They check each hunk's line numbers and text, the "No
 * newline at end of file" marker, skipping of malformed hunks, input that ends inside a hunk,
 * reader failures, and what main prints for a diff file.
 */
package com.hp.ov.activator.vpn.diffutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.nio.file.Files;

import org.junit.Test;

public class VPNDeltaParserTest {
	/**
	 * Holds a change, an add and a delete hunk, in that order, so tests can cast each result in
	 * turn.
	 */
	private static final String DIFF = "2,3c2,4\n< b\n< c\n---\n> B\n> C\n> D\n6a8,9\n> x\n> y\n29,30d30\n< p\n< q\n";

	private static VPNDeltaParser parser(String text) {
		return new VPNDeltaParser(new StringReader(text));
	}

	@Test
	public void mainPrintsEveryHunk() throws Exception {
		File file = File.createTempFile("changes", ".diff");
		file.deleteOnExit();
		Files.writeString(file.toPath(), DIFF);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// main writes to System.out, so its output is captured here; the finally block restores
		// the real stream even if main throws.
		System.setOut(new PrintStream(printed, true));
		try {
			VPNDeltaParser.main(new String[] { file.getPath() });
		} finally {
			System.setOut(out);
		}
		// The "< " and "> " prefixes are stripped and each hunk is followed by a blank line.
		assertEquals("2,3c2,4\nb\nc\n---\nB\nC\nD\n\n6a8,9\nx\ny\n\n29,30d30\np\nq\n\n", printed.toString());
	}

	@Test
	public void parserReadsEveryHunkType() throws IOException {
		VPNDeltaParser p = parser(DIFF);
		ChangeDelta c = (ChangeDelta) p.getNextDelta();
		// A two-number range gives both ends: "2,3c2,4" yields original 2..3 and revised 2..4.
		assertEquals("2 3 2 4", c.getStartLineInOriginal() + " " + c.getEndLineInOriginal() + " " + c.getStartLineInRevised() + " " + c.getEndLineInRevised());
		assertEquals("b\nc\n", c.getFromText());
		assertEquals("B\nC\nD\n", c.getToText());
		AddDelta a = (AddDelta) p.getNextDelta();
		// An add hunk keeps only the original start line, 6, beside the revised range 8..9.
		assertEquals("6 8 9", a.getStartLineInOriginal() + " " + a.getStartLineInRevised() + " " + a.getEndLineInRevised());
		assertEquals("x\ny\n", a.getInsertedText());
		DeleteDelta d = (DeleteDelta) p.getNextDelta();
		assertEquals("29 30 30", d.getStartLineInOriginal() + " " + d.getEndLineInOriginal() + " " + d.getStartLineInRevised());
		assertEquals("p\nq\n", d.getDeletedText());
		assertNull(p.getNextDelta());
	}

	@Test
	public void oneNumberRangeEndsWhereItStarts() throws IOException {
		VPNDeltaParser p = parser("1c1\n< a\n---\n> b\n3a4\n> c\n5d4\n< d\n");
		ChangeDelta c = (ChangeDelta) p.getNextDelta();
		// A one-number range such as "1c1" ends on the line it starts.
		assertEquals(1, c.getEndLineInOriginal());
		assertEquals(1, c.getEndLineInRevised());
		assertEquals(4, ((AddDelta) p.getNextDelta()).getEndLineInRevised());
		assertEquals(5, ((DeleteDelta) p.getNextDelta()).getEndLineInOriginal());
	}

	@Test
	public void noNewlineWarningDropsLastNewline() throws IOException {
		VPNDeltaParser p = parser("1c1\n< a\n\\ No newline at end of file\n---\n> b\n2c2\n< c\n---\n> d\n\\ No newline at end of file\n"
				+ "3a4\n> e\n\\ No newline at end of file\n5d4\n< f\n\\ No newline at end of file\n");
		ChangeDelta c = (ChangeDelta) p.getNextDelta();
		assertEquals("a", c.getFromText());
		// The warning after "< a" drops only that side's last newline; the revised text keeps its
		// own.
		assertEquals("b\n", c.getToText());
		assertEquals("d", ((ChangeDelta) p.getNextDelta()).getToText());
		assertEquals("e", ((AddDelta) p.getNextDelta()).getInsertedText());
		assertEquals("f", ((DeleteDelta) p.getNextDelta()).getDeletedText());
	}

	@Test
	public void badHunksAreSkippedAndNextHunkIsRead() throws IOException {
		// "junk" is no header, "1c1" has "xx" where "---" belongs, "2c2" opens with a "> " line,
		// and "2,3a4" gives a range before an add; only the "5a6" hunk is expected back.
		VPNDeltaParser p = parser("junk\n1c1\n< a\nxx\n> b\n2c2\n> a\n---\n> b\n2,3a4\n> d\n5a6\n> e\n");
		AddDelta a = (AddDelta) p.getNextDelta();
		assertEquals(5, a.getStartLineInOriginal());
		assertEquals("e\n", a.getInsertedText());
		assertNull(p.getNextDelta());
	}

	@Test
	public void endOfInputInsideHunkGivesNull() throws IOException {
		// "1,2c1" promises two original lines but the input ends after one; the second input ends
		// before the "---" separator.
		assertNull(parser("1,2c1\n< a\n").getNextDelta());
		assertNull(parser("1c1\n< a\n\\ No newline at end of file\n").getNextDelta());
	}

	@Test
	public void readerErrorGivesIOException() {
		Reader broken = new Reader() {
			public int read(char[] buf, int off, int len) throws IOException {
				throw new IOException("broken");
			}

			public void close() {
			}
		};
		try {
			new VPNDeltaParser(broken).getNextDelta();
			fail();
		} catch (IOException e) {
			// The reader's failure reaches the caller as an IOException whose message starts with
			// this prefix.
			assertTrue(e.getMessage().startsWith("Error reading deltas:"));
		}
	}
}
