/*
 * Builds one of two dialogs for the settings bridge, picked by kind, and is always posted to the
 * UI thread. Kind 0 fills the builder's params with a title and the given text, or a fallback
 * string when the text is null, plus one button that only dismisses. Any other kind asks the user
 * to confirm a files-type change. Its first button hands filesType to RestartClickListener. Its
 * second button goes to SettingsDialogClickListener kind 2, which only reloads the page.
 */
package app.web.bridge;

import strings.StringDecryptor;

public final class FilesTypeRunnable implements Runnable {
    public final int kind;
    public final SettingsJsBridge owner;
    public final String filesType;

    public FilesTypeRunnable(SettingsJsBridge owner, String filesType, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.filesType = filesType;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                F1.f_2 builder = new F1.f_2(this.owner.fragment.requireActivity());
                String title = StringDecryptor.decrypt(-58900335437940L);
                g.d_2 params = (g.d_2) builder.b;
                params.d = title;
                // The null check matters for kind 0, because SettingsActionRunnable passes null
                // here when its fetch threw IOException.
                params.f = this.filesType == null ? StringDecryptor.decrypt(-58947580078196L) : this.filesType;
                builder.b(StringDecryptor.decrypt(-58951875045492L), new DismissDialogListener());
                builder.c();
                return;
            default:
                SettingsJsBridge settingsJsBridge = this.owner;
                F1.f_2 confirmBuilder = new F1.f_2(settingsJsBridge.fragment.requireActivity());
                String confirmTitle = StringDecryptor.decrypt(-58964759947380L);
                g.d_2 confirmParams = (g.d_2) confirmBuilder.b;
                confirmParams.d = confirmTitle;
                String prefix = StringDecryptor.decrypt(-59003414653044L);
                // filesType is joined into the message without a null check; on the path from
                // setFilesType it is always one of the two values that method accepts.
                confirmParams.f = prefix + this.filesType + StringDecryptor.decrypt(-59222457985140L);
                confirmBuilder.b(StringDecryptor.decrypt(-59231047919732L), new RestartClickListener(settingsJsBridge, this.filesType));
                String secondButtonText = StringDecryptor.decrypt(-59243932821620L);
                SettingsDialogClickListener secondListener = new SettingsDialogClickListener(settingsJsBridge, 2);
                confirmParams.i = secondButtonText;
                confirmParams.j = secondListener;
                confirmParams.k = false;
                confirmBuilder.c();
                return;
        }
    }
}
