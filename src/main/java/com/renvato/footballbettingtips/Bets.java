/*
 * Plain holder for one tip's league, match, image and pick, read only through getters; a value
 * absent from the data stays null.
 */
package com.renvato.footballbettingtips;

/**
 * One betting tip: the database maps each child of a tips node onto it.
 */
public class Bets {
	private String league;
	private String match;
	private String image;
	private String pick;

	public String getLeague() {
		return league;
	}

	public String getMatch() {
		return match;
	}

	public String getImage() {
		return image;
	}

	public String getPick() {
		return pick;
	}
}
