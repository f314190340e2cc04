package com.cytavo.positioninvite.model;

import java.io.Serializable;

/**
 * A named option with an integer rank. It holds no logic.
 */
public class Option2 implements Serializable {

	private String name;
	private int rank;

	public String getName() {
		return this.name;
	}

	public void setRank(int paramInt) {
		this.rank = paramInt;
	}

	public void setName(String paramString) {
		this.name = paramString;
	}

	public int getRank() {
		return this.rank;
	}
}
