/*
 * Routes clicks from several unrelated views through one listener class. The kind value chosen at
 * construction picks a branch, and target is cast to the type that branch expects, so a kind
 * paired with the wrong target throws ClassCastException on the first click. The branches handle
 * the intro screen, the clear-text and password-toggle end icons, a dropdown toggle and a native
 * ad view.
 */
package app.launcher.handlers;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import endicon.ClearTextDelegate;
import endicon.DropdownDelegate;
import endicon.PasswordToggleDelegate;

import my.ixmefen.launcher.IntroActivity;

/** Click listener whose action is selected by {@link #kind}. */
public final class ClickListener implements View.OnClickListener {
    /**
     * Branches 0 to 4 are explicit; any other value reaches the default branch.
     */
    public final int kind;
    public final Object target;

    public ClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                IntroActivity intro = (IntroActivity) this.target;
                // Only intro indexes 0 and 1 fade out, and only before launch; at index 2 or
                // later, or once launched, the click is ignored.
                if (!intro.launched && intro.introIndex < 2) {
                    intro.fadeOut();
                    return;
                }
                return;
            case 1:
                ClearTextDelegate clearDelegate = (ClearTextDelegate) this.target;
                EditText editText = clearDelegate.editText;
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        // Editable.clear() empties the text in place. refreshState() runs even
                        // when getText() returned null, so the icon always follows the field.
                        text.clear();
                    }
                    clearDelegate.refreshState();
                    return;
                }
                return;
            case 2:
                ((DropdownDelegate) this.target).togglePopup();
                return;
            case 3:
                PasswordToggleDelegate passwordDelegate = (PasswordToggleDelegate) this.target;
                TextView textView = passwordDelegate.textView;
                if (textView != null) {
                    // The cursor position is read before the swap so it can be put back
                    // afterwards; -1 means there is no selection, and the restore is skipped.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = passwordDelegate.textView;
                    // A field showing password dots becomes plain text; any other state, including
                    // no transformation at all, gets masked.
                    if (textView2 == null || !(textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordDelegate.textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        passwordDelegate.textView.setTransformationMethod(null);
                    }
                    if (selectionEnd >= 0) {
                        passwordDelegate.textView.setSelection(selectionEnd);
                    }
                    passwordDelegate.refreshState();
                    return;
                }
                return;
            case 4:
                MaxNativeAdView.b((MaxNativeAd) this.target, view);
                return;
            default:
                ((com.google.android.material.datepicker.l_2) this.target).U();
                throw null;
        }
    }
}
