// Stand-in for BlurDialogFragment's support variant, written from the app's callers; the blur is left out.
package fr.tvbarthel.lib.blurdialogfragment;

import android.support.v4.app.DialogFragment;

public class SupportBlurDialogFragment extends DialogFragment {
}
