/*
 * Opponent on another device: the constructor shows a blocking wait dialog and starts a
 * Connection. That connection's listener turns incoming text messages into GameActivity calls,
 * while move, onLose and setToReady send the local side's actions as messages. A message is an
 * opcode, optionally followed by a colon and a city. Listener work that touches the UI is posted
 * to the game's UI thread with runOnUiThread.
 */
package ru.garvovo.makeaword;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

public class RemoteUser extends Player {
	/**
	 * Set again when a READY message arrives, just before game.onInit() is called.
	 */
	boolean ready = true;

	/**
	 * OP_MOVE and OP_MOVE_LPS are different strings, and the receiver tells them apart.
	 */
	private static final String OP_LOSE = "LOSE", OP_MOVE = "MOVW", OP_READY = "READY", OP_MOVE_LPS = "MOVE";
	private ProgressDialog progDialog;
	boolean syncWithLps = false;

	interface UserConnection {
		public void onUserConnected();
	}
	private Connection connection;
	RemoteUser(String name, final GameActivity game, boolean isServer, final UserConnection uc) {
		super(name, game);
		this.progDialog = new ProgressDialog(game);
		progDialog.setTitle(game.getString(R.string.waiting));
		progDialog.setIndeterminate(true);
		progDialog.setCancelable(false);
		// The wait dialog can't be dismissed by back or an outside touch; this button closes the
		// connection and returns to the menu.
		progDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Отменить", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				connection.close();
				game.finish();
				game.startActivity(new Intent(game, MainActivity.class));
			}
		});
		progDialog.show();
		this.connection = new Connection(isServer, new Connection.ConnectionListener() {
			@Override
			public void onConnected(final String device) {
				game.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progDialog.dismiss();
						uc.onUserConnected();	
					}
				});
				toastOnUI(game, "Подключено к " + device);
			}
			@Override
			public void onMessage(final String msg) {
				game.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The city is the second colon-separated field: for a message opcode:city,
						// split[1] is city.
						String[] split = msg.split(":");
						if (split[0].equals(OP_MOVE)) {
							String city = split[1];
							game.moveCompleted(RemoteUser.this, city, false);
						} else if (split[0].equals(OP_LOSE)) {
							game.onLose(false);
						} else if (split[0].equals(OP_READY)) {
							ready = true;
							game.onInit();
						}else if (split[0].equals(OP_MOVE_LPS)) {
							// Once an OP_MOVE_LPS message arrives, syncWithLps stays true and all later
							// outgoing moves use that opcode too.
							if(!syncWithLps) {
								Util.showSyncWithLpsHints(game);
							}
							syncWithLps = true;
							String city = split[1];
							game.moveCompleted(RemoteUser.this, city, false);
						}
					}});
			}
			@Override
			public void onDisconnected() {
				// A disconnect is acted on only while the game window has focus.
				if (game.hasWindowFocus()) {
					toastOnUI(game, game.getString(R.string.conn_lost));
					game.finish();
					game.startActivity(new Intent(game, MainActivity.class));
				}
			}
		});
		connection.start();
	}

	@Override
	public void move(String prevCity, char firstChar) {
		// A null city sends nothing; otherwise the city is sent with the opcode that syncWithLps
		// selects.
		if (prevCity != null) {
			StringBuilder sb = new StringBuilder();
			if(syncWithLps) {
				sb.append(OP_MOVE_LPS).append(':').append(prevCity);
				
			} else
				sb.append(OP_MOVE).append(':').append(prevCity);
			
			connection.send(sb.toString());
		}
	}

	public void onLose() {
		connection.send(OP_LOSE);
	}
	public void setToReady() {
		connection.send(OP_READY);
	}

	public void closeConnection() {
		connection.close();
	}
	private void toastOnUI(final Activity activity, final String text) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
