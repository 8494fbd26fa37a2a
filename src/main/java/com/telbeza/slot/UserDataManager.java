package com.telbeza.slot;

import android.content.Context;

import java.io.IOException;

import userdata.UserDataServer;

/**
 * The signed-in user's data on the game's server, and its deletion on request.
 */
public class UserDataManager {
	private static UserDataManager instance;
	public DeleteListener deleteListener;

	public interface DeleteListener {
		void onDeleted();

		void onDeleteError();
	}

	public static synchronized UserDataManager getInstance(Context context) {
		if (instance == null)
			instance = new UserDataManager();
		return instance;
	}

	public static boolean isLoggedIn() {
		return UserDataServer.user != null;
	}

	/**
	 * Deletes the signed-in user's records on the server and tells the manager's deleteListener.
	 */
	public static class DeleteUserDataTask implements Runnable {
		final UserDataManager manager;

		public DeleteUserDataTask(UserDataManager manager) {
			this.manager = manager;
		}

		@Override
		public void run() {
			try {
				UserDataServer.deleteUserData(UserDataServer.user);
			} catch (IOException e) {
				manager.deleteListener.onDeleteError();
				return;
			}
			manager.deleteListener.onDeleted();
		}
	}
}
