/*
 * Lets the player choose a difficulty level and a circuit mode, then opens circuit selection. The
 * level comes from the default shared preferences under "level" (default 1), unless
 * GameManager.levelLocked forces it to 1 and hides the level tabs. The level tabs store the chosen
 * level and restyle the tabs. The mode buttons go through startGame, which copies the level into
 * GameManager, loads the circuits for a mode number and shows the selection screen. Custom mode 99
 * first needs write access to external storage, and a granted permission request also leads on to
 * startGame(99).
 */
package com.telbeza.slot;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

public class CircuitCategoryActivity extends BaseActivity {
    /**
     * Loaded in onCreate and written only by saveLevel.
     */
    SharedPreferences preferences;
    /**
     * Level 1 is easy, 2 medium and 3 hard, as saveLevel's callers and updateLevelButtons map it;
     * any other value leaves every tab off.
     */
    int level;

    public void onBackAction(View target) {
        GameManager.goBack();
    }

    /**
     * Called the first time activity is created
     */
    @SuppressLint("InlinedApi")
    public void onCreate(Bundle savedInstanceState) {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Configurar la interfaz en modo de perfil bajo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
            getWindow().setAttributes(lp);
        }
        super.onCreate(savedInstanceState);
        // Poner el contenido
        setContentView(R.layout.circuit_category);
        // Para que los botones de subida y bajada del volumen controlen el
        // volumen de la musica
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // When locked, the stored preference is neither read nor written, so a locked session
        // always plays level 1.
        if (GameManager.levelLocked) {
            level = 1;
            findViewById(R.id.levelButtonEasy).setVisibility(View.GONE);
            findViewById(R.id.levelButtonMedium).setVisibility(View.GONE);
            findViewById(R.id.levelButtonHard).setVisibility(View.GONE);
        } else {
            level = preferences.getInt("level", 1);
        }
        // Also runs when the tabs are hidden; it only changes their backgrounds.
        updateLevelButtons();
    }

    /**
     * Mode 99 starts at once only if the permission is already granted; otherwise it asks with
     * request code 1 and leaves the start to onRequestPermissionsResult.
     */
    public void onCustomAction(View v) {
        boolean go = false;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                android.support.v7.app.AlertDialog.Builder builder =
                        new android.support.v7.app.AlertDialog.Builder(this);
                // The rationale dialog can't be dismissed and offers only the positive button,
                // which then makes the same request as the else branch.
                builder.setCancelable(false);
                builder.setMessage(R.string.permission_explain_write_storage);
                builder.setPositiveButton(R.string.dialog_yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                android.support.v4.app.ActivityCompat.requestPermissions(CircuitCategoryActivity.this,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        1);
                            }
                        });
                builder.create().show();
            } else {
                android.support.v4.app.ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }
        } else {
            go = true;
        }
        if (go) {
            startGame(99);
        }
    }

    public void onEasyAction(View target) {
        saveLevel(1);
    }

    public void on4LaneAction(View target) {
        startGame(1);
    }

    public void onGrandPrixAction(View target) {
        startGame(2);
    }

    public void onHardAction(View target) {
        saveLevel(3);
    }

    public void onMediumAction(View target) {
        saveLevel(2);
    }

    protected void onPause() {
        super.onPause();
        GameManager.musicPlayer.pause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // Only index 0 is checked because each request asks for one permission; an empty array (an
        // interrupted request) or a denial returns without starting a game.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        switch (requestCode) {
            // Request code 1 is the custom-mode storage request made in onCustomAction.
            case 1:
                startGame(99);
                break;
        }
    }

    /**
     * Called when activity is shown on screen
     */
    protected void onResume() {
        super.onResume();
        GameManager.musicPlayer.play(this, 1);
        // Set on every resume, so GameManager points at this screen again after returning from a
        // later one.
        GameManager.setActivity(this);
        findViewById(R.id.BackButton).startAnimation(
                AnimationUtils.loadAnimation(this, R.anim.animation_left_4));
    }

    public void onSimpleAction(View target) {
        startGame(0);
    }

    private void saveLevel(int iLevel) {
        level = iLevel;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("level", level);
        // commit writes synchronously, so the level is stored before the tabs are restyled.
        editor.commit();
        updateLevelButtons();
    }

    private void startGame(int mode) {
        // Set before showCircuitSelection so the next screen reads the current level.
        GameManager.level = level;
        GameManager.circuits = GameManager.circuitProvider.getCircuits(mode);
        GameManager.showCircuitSelection();
    }

    private void updateLevelButtons() {
        findViewById(R.id.levelButtonEasy).setBackgroundResource(R.drawable.background_button_tab_off);
        findViewById(R.id.levelButtonMedium).setBackgroundResource(R.drawable.background_button_tab_off);
        findViewById(R.id.levelButtonHard).setBackgroundResource(R.drawable.background_button_tab_off);
        // All three tabs are reset to off first, then only the matching one is turned on; for
        // example, level 2 lights only the medium tab.
        switch (level) {
            case 1:
                findViewById(R.id.levelButtonEasy).setBackgroundResource(R.drawable.background_button_tab_on);
                break;
            case 2:
                findViewById(R.id.levelButtonMedium).setBackgroundResource(R.drawable.background_button_tab_on);
                break;
            case 3:
                findViewById(R.id.levelButtonHard).setBackgroundResource(R.drawable.background_button_tab_on);
                break;
        }
    }
}
