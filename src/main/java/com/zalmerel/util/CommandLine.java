/*
 * Splits a command-line array into CommandLineArg entries and walks them with a cursor. The first
 * element is kept as plain text and is reached through getFilename. Each later element that starts
 * with '-' becomes a flag entry, which may take the following element as its text. getNextArg
 * advances the cursor from its start at -1, and findArg searches from the beginning without moving
 * it.
 */
package com.zalmerel.util;

import java.util.ArrayList;

public class CommandLine {
	int nArgs;
	String [] rawCommandLine;
	private int rawArgs = 0;
	ArrayList argList;
	private int currentArg = -1;

	public CommandLine(String [] commandLine) {
		nArgs = 0;
		if(commandLine == null) {
			rawCommandLine = null;
			rawArgs = 0;
		}
		else {
			rawArgs = commandLine.length;
			// The input array is copied, so later changes to the caller's array do not affect
			// parsing.
			rawCommandLine = new String[rawArgs];
			for(int i = 0; i < rawArgs; i++) {
				rawCommandLine[i] = commandLine[i];
				argList = new ArrayList(rawArgs);
			}
			if(rawArgs > 0)
				parse();
		}
	}

	private void parse() {
		String aString = null;
		char theFlag = '\0';
		char theSwitchChar = '\0';
		String theTextArg = null;

		// assert: rawCommandLine is non-NULL and non-empty
		int index = 0;

		aString = rawCommandLine[index++];
		argList.add(new CommandLineArg(aString));
		nArgs++;

		while(index < rawArgs) {
			aString = rawCommandLine[index++];
			// Elements shorter than two characters or without a leading '-' are skipped, unless
			// the step below took them as a flag's text.
			if((aString.length() < 2) || aString.charAt(0) != '-')
				continue;
			theFlag = aString.charAt(1);
			theSwitchChar = '\0';
			theTextArg = null;
			// "-vx" gives flag 'v' and switch 'x', "-ofile" gives flag 'o' and text "file", and
			// "-o" gives flag 'o' alone.
			if(aString.length() == 3)
				theSwitchChar = aString.charAt(2);
			else if(aString.length() > 3) {
				theSwitchChar = '\0';
				theTextArg = aString.substring(2);
			}
			// A flag without attached text takes the next element as its text when that element
			// does not start with '-', so "-o out.txt" yields flag 'o' with text "out.txt".
			if(index < rawArgs && theTextArg == null) {
				if(!rawCommandLine[index].startsWith("-")) {
					theTextArg = rawCommandLine[index++];
				}
			}
			argList.add(new CommandLineArg(theFlag, theSwitchChar, theTextArg));
			nArgs++;
		}
	}

	public int getNArgs() {
		return nArgs;
	}

	public CommandLineArg getFilename() {
		CommandLineArg rv = null;
		if(nArgs == 0)
			rv = null;
		else {
			// Moves the cursor off -1, so the next getNextArg returns the first flag entry rather
			// than the first element again.
			if(currentArg == -1) {
				currentArg++;
			}
			rv = (CommandLineArg)argList.get(0);
		}
		return rv;
	}

	public CommandLineArg getNextArg() {
		CommandLineArg rv = null;
		if(nArgs > currentArg + 1) {
			currentArg++;
			rv = (CommandLineArg)argList.get(currentArg);
		}
		else
			rv = null;
		return rv;
	}

	public CommandLineArg findArg(char whatToFind) {
		CommandLineArg rv = null;
		CommandLineArg next = null;
		// The cursor is reset to scan from index 0, which includes the first element with its '\0'
		// flag, and is restored afterwards.
		int startingCurrentArg = currentArg;
		currentArg = -1;
		while((next = getNextArg()) != null) {
			if(next.getFlag() == whatToFind) {
				rv = next;
				break;
			}
		}
		currentArg = startingCurrentArg;
		return rv;
	}

	public static void main(String [] whatever) {
		CommandLine theArgs = new CommandLine(whatever);
		CommandLineArg temp = null;
		int n = theArgs.getNArgs();
		System.out.println("Number of Arguments: " + n);
		n = 0;
		char flag = '\0';
		char swtch = '\0';
		String text = null;
		while((temp = theArgs.getNextArg()) != null) {
			System.out.println("Argument #" + n++);
			if((flag = temp.getFlag()) != '\0')
				System.out.println("\t" + flag);
			if((swtch = temp.getSwitchChar()) != '\0')
				System.out.println("\t" + swtch);
			if((text = temp.getTextArg()) != null)
				System.out.println("\t" + text);
		}
	}
}
