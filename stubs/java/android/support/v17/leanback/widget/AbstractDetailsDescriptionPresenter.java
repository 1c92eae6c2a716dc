// Stand-in for leanback's AbstractDetailsDescriptionPresenter: title, subtitle and body lines, written from the app's callers.
package android.support.v17.leanback.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class AbstractDetailsDescriptionPresenter extends Presenter {

    public static class ViewHolder extends Presenter.ViewHolder {
        private final TextView title;
        private final TextView subtitle;
        private final TextView body;

        ViewHolder(LinearLayout view) {
            super(view);
            title = addLine(view);
            subtitle = addLine(view);
            body = addLine(view);
        }

        private static TextView addLine(LinearLayout view) {
            TextView line = new TextView(view.getContext());
            view.addView(line);
            return line;
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getSubtitle() {
            return subtitle;
        }

        public TextView getBody() {
            return body;
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        return new ViewHolder(layout);
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Leanback's presenter, after this call, hides any empty title, subtitle or body and
        // adjusts their spacing; this stub skips that, so empty lines stay visible.
        onBindDescription((ViewHolder) viewHolder, item);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }

    protected abstract void onBindDescription(ViewHolder viewHolder, Object item);
}
