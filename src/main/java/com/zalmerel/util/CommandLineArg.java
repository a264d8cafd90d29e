/*
 * Holds one parsed command-line element: a flag character, an optional switch character and
 * optional text, where '\0' and null mean absent. CommandLine builds the first element with the
 * text-only constructor and every flag element with the three-value one.
 */
package com.zalmerel.util;

public class CommandLineArg {
	char flag;
	char switchChar;
	String textArg;

	public CommandLineArg() {
		flag = '\0';
		switchChar = '\0';
		textArg = null;
	}

	public CommandLineArg(String text) {
		flag = '\0';
		switchChar = '\0';
		textArg = text;
	}

	public CommandLineArg(char f) {
		flag = f;
		switchChar = '\0';
		textArg = null;
	}

	public CommandLineArg(char f, char s) {
		flag = f;
		switchChar = s;
		textArg = null;
	}

	public CommandLineArg(char f, String t) {
		flag = f;
		switchChar = '\0';
		textArg = t;
	}

	public CommandLineArg(char f, char s, String t) {
		flag = f;
		switchChar = s;
		textArg = t;
	}

	public char getFlag() {
		return flag;
	}

	public char getSwitchChar() {
		return switchChar;
	}

	public String getTextArg() {
		return textArg;
	}

	public void setFlag(char flag) {
		this.flag = flag;
	}

	public void setSwitchChar(char switchChar) {
		this.switchChar = switchChar;
	}

	public void setTextArg(String textArg) {
		this.textArg = textArg;
	}
}
