/*
 * Shared base for the app's screens: it allows backing out only between onResume and onPause,
 * sends both the hardware back key and an optional on-screen back view to goBack, and offers
 * helpers for a single progress dialog, toasts and a simple alert.
 */
package co.wellalio.makeup_girls.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import co.wellalio.makeup_girls.R;
import co.wellalio.makeup_girls.SoundManager;

public abstract class BaseActivity extends Activity {

    protected static final String TAG = "BaseActivity";
    protected ProgressDialog _progressDialog;
    /**
     * Set in onResume and cleared in onPause, so back presses while the screen is not in front are
     * ignored.
     */
    private boolean _canGoBack = false;
    private View _backButton;

    @Override
    protected void onStart() {
        super.onStart();
        prepareBackButton();
    }

    @Override
    protected void onResume() {
        super.onResume();


        _canGoBack = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        _canGoBack = false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled = true;
        // The back key is always reported as handled, even when _canGoBack is false, so the
        // platform's default back handling never runs; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (_canGoBack) {
                goBack();
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Plays the back sound through the shared SoundManager, then finishes.
     */
    protected void goBack() {
        SoundManager.getInstance().playSound(this, SoundManager.SoundsAndFiles.BACK_BUTTON);
        finish();
    }

    protected void prepareBackButton() {
        // The lookup repeats on each onStart until the current layout has a backButton view; once
        // found, the view is kept.
        if (_backButton == null) {
            _backButton = findViewById(R.id.backButton);
        }

        if (_backButton != null) {
            _backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (_canGoBack) {
                        goBack();
                    }
                }
            });
        }
    }

    abstract protected int getActivityLayoutId();

    protected void showProgressDialog(int stringRessourceId) {
        // Dismissing first keeps at most one dialog in _progressDialog.
        hideProgressDialogIfShown();
        String bodyText = getResources().getString(stringRessourceId);
        _progressDialog = ProgressDialog.show(this, "", bodyText, true);

    }

    protected void hideProgressDialogIfShown() {
        if (_progressDialog != null) {
            if (_progressDialog.isShowing()) {
                _progressDialog.dismiss();
            }
        }
        // Cleared even when nothing was showing, so a second call does nothing.
        _progressDialog = null;


    }

    protected void showToast(int messageStringId) {
        String message = getResources().getString(messageStringId);
        Toast.makeText(this, message,
                Toast.LENGTH_SHORT).show();
    }

    public static void showPopUpScreen(Context context,String headerText, String bodyText) {
        AlertDialog.Builder builderForPopUpHelp = new AlertDialog.Builder(context);
        builderForPopUpHelp.setTitle(headerText);
        builderForPopUpHelp.setMessage(bodyText);
        builderForPopUpHelp.setPositiveButton("ok", null);
        builderForPopUpHelp.show();
    }
}
