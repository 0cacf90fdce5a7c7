/*
 * Builds and shows a dialog for adding a favorite server each time the bound view is clicked.
 * Every click inflates a fresh layout and wraps it in a dialog from DialogBuilder. It then wires
 * the text field and button found inside that layout. The button gets a mode 0
 * ValidateServerClickListener holding the fragment, the field and the dialog, so it can check the
 * entry and close the dialog.
 */
package app.web.bridge;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import dialog.DialogBuilder;
import my.ixmefen.launcher.ui.fragment.FavoriteServersFragment;

public final class AddServerClickListener implements View.OnClickListener {
   public final FavoriteServersFragment fragment;
   public final LayoutInflater inflater;

   public AddServerClickListener(final FavoriteServersFragment fragment, final LayoutInflater inflater) {
      this.fragment = fragment;
      this.inflater = inflater;
   }

   @Override
   public final void onClick(View view) {
      FavoriteServersFragment serversFragment = fragment;
      // With a null parent, the root view's own layout params are ignored, and the dialog supplies
      // the sizing.
      View layout = inflater.inflate(0x7f0c003e, null);
      DialogBuilder builder = new DialogBuilder(serversFragment.requireActivity());
      builder.params.view = layout;
      Dialog dialog = builder.create();
      TextInputEditText searchField = (TextInputEditText) layout.findViewById(0x7f090050);
      MaterialButton validateButton = (MaterialButton) layout.findViewById(0x7f09004d);
      searchField.setOnEditorActionListener(new DoneEditorActionListener());
      validateButton.setOnClickListener(new ValidateServerClickListener(serversFragment, searchField, dialog, 0));
      dialog.show();
   }
}
