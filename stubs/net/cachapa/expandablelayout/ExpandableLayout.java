/*
 * Stand-in for net.cachapa.expandablelayout.ExpandableLayout (library not served by any registry
 * this project reaches). Written from the app's callers (PaginaVisitaCadastro,
 * PaginaVisitaCadastroBKP): a FrameLayout that starts collapsed and shows or hides its content
 * through isExpanded(), expand() and collapse(). No animation.
 */
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    private boolean expanded = false;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        setExpandedState(true);
    }

    public void collapse() {
        setExpandedState(false);
    }

    private void setExpandedState(boolean expanded) {
        this.expanded = expanded;
        for (int i = 0; i < getChildCount(); i++) {
            aplicarEstado(getChildAt(i));
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Content added while collapsed (e.g. inflated from the layout) starts hidden.
        aplicarEstado(child);
    }

    private void aplicarEstado(View child) {
        child.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }
}
