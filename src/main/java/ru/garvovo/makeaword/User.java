/*
 * Local player whose move comes from the input field: the add button or the Enter key submits the
 * text to the game. The field is cleared when the game accepts the move.
 */
package ru.garvovo.makeaword;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

public class User extends Player {
	private ImageButton submit;
	private EditText edit;

	User(String name, GameActivity game) {
		super(name, game);
		edit = game.findViewById(R.id.inputEdit);	
		submit = game.findViewById(R.id.btn_add);

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});

		edit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;
				// Only the key-down of Enter is consumed, so its key-up and all other keys still
				// reach the field.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					submit();
					ret = true;
				}
				return ret;
			}
		});
	}

	private void submit() {
		//ответ принимается только в ход пользователя; поле очищается, если ход засчитан
		if ((game.getCurrent() instanceof User) && (game.moveCompleted(game.getCurrent(), edit.getText().toString(), true)))
			edit.setText(null);
	}

	public void clearField() {
		edit.setText(null);
	}
	/**
	 * Left empty because this player's move is driven by submit() from input events rather than by
	 * this call.
	 */
	@Override
	public void move(String prevCity, char firstChar) {}
}
