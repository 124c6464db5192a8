/*
 * Base for a game participant: holds the name, score and game reference, binds to the left or
 * right icon and score label, and updates them after each scored move. Subclasses decide how a
 * move is produced.
 */
package ru.garvovo.makeaword;

import android.widget.ImageView;
import android.widget.TextView;

public abstract class Player {
	/**
	 * Отображаемый ник игрока
	 */
	protected String name;
	/**
	 * Иконка игрока
	 */
	ImageView image;
	/**
	 * Текст с информацией о текущем имени и очках
	 */
	private TextView info;
	/**
	 * Активити игры
	 */
	GameActivity game;
	/**
	 * Количество набранных очков
	 */
	int score;

	public Player(String name, GameActivity game) {
		this.name = name;
		this.game = game;
	}

	/**
	 * Must run before updateInfo, which uses image and info; it resets the score to 0, and the
	 * right-side player starts with the active background.
	 */
	public void linkInfo(boolean right) {
		this.image = game.findViewById(right ? R.id.iconRight : R.id.iconLeft);
		this.info = game.findViewById(right ? R.id.scoreRight : R.id.scoreLeft);
		this.score = 0;
		this.info.setText(name + ": " + score);
		this.image.setBackgroundResource(right ? R.drawable.bg_active : R.drawable.bg_inactive);
	}

	public void updateInfo(int points) {
		final int p;
		// The cast truncates, e.g. 7 points gives (int) 5.6 = 5.
		if (this instanceof Android) 
			p = (int) (points * .8f); //компьютер получает 80% очков
		else p = points;
		score += p;
		info.setText(name + ": " + score);
		// The player the game reports as current gets the inactive background, and any other
		// player gets the active one.
		image.setBackgroundResource(game.getCurrent() == this ? R.drawable.bg_inactive : R.drawable.bg_active);
	}

	public abstract void move(String prevCity, char firstChar);
}
