/*
 * Checks how CommandLine splits an argument array: the first element is the file name, "-x" is a
 * flag, a further letter after the flag is its switch character, and text is taken from the same
 * element or from the next one.
 */
package com.zalmerel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CommandLineTest {

	static void assertArg(CommandLineArg arg, char flag, char switchChar, String text) {
		assertEquals(flag, arg.getFlag());
		assertEquals(switchChar, arg.getSwitchChar());
		assertEquals(text, arg.getTextArg());
	}

	@Test
	public void flagsSwitchesAndTextsAreParsed() {
		CommandLine cl = new CommandLine(new String[] {"prog", "-a", "file", "-bs", "-ctext", "-d", "skipped"});
		// prog and the four flags make five: text taken from a following element is not counted as
		// an argument of its own.
		assertEquals(5, cl.getNArgs());
		assertEquals("prog", cl.getFilename().getTextArg());
		assertArg(cl.findArg('a'), 'a', '\0', "file");
		assertArg(cl.findArg('b'), 'b', 's', null);
		assertArg(cl.findArg('c'), 'c', '\0', "text");
		assertArg(cl.findArg('d'), 'd', '\0', "skipped");
		assertNull(cl.findArg('z'));
		// After the lookups, getNextArg still returns the first flag.
		assertArg(cl.getNextArg(), 'a', '\0', "file");
	}

	@Test
	public void aFlagWithoutTextDoesNotKeepTheTextBeforeIt() {
		CommandLine cl = new CommandLine(new String[] {"prog", "-a", "file", "-b"});
		// -b is the last element, so it has no text rather than "file".
		assertArg(cl.findArg('b'), 'b', '\0', null);
	}

	@Test
	public void emptyArgumentsAreNoFlags() {
		CommandLine cl = new CommandLine(new String[] {"prog", "", "-a", ""});
		// The empty elements count as no argument, yet the trailing one still becomes the text of
		// -a.
		assertEquals(2, cl.getNArgs());
		assertArg(cl.findArg('a'), 'a', '\0', "");
	}
}
