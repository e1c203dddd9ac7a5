package lib.wordbit.learning.cover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps the root view for view lookups and notifies the registered listeners
 * once the view has been created.
 */
public final class LearningFragment extends CoverLearningFragment
        implements org.a.a.a.a_2, org.a.a.a.b_2 {

    private final org.a.a.a.c_2 scope = new org.a.a.a.c_2();
    private View rootView;

    private void injectDependencies(Bundle savedInstanceState) {
        org.a.a.a.c_2.a((org.a.a.a.b_2) this);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = super.a(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        // previousScope is put back after super.a(), so the swap lasts for this call only. If
        // super.a() throws, it is not put back.
        org.a.a.a.c_2 previousScope = org.a.a.a.c_2.a(scope);
        injectDependencies(savedInstanceState);
        super.a(savedInstanceState);
        org.a.a.a.c_2.a(previousScope);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        // This runs after super.a(view, ...), so rootView from a(inflater, ...) is already set
        // when lookups through b() start.
        scope.a((org.a.a.a.a_2) this);
    }

    @Override
    public void a(org.a.a.a.a_2 viewFinder) {
        afterViews();
    }

    @Override
    public <T extends View> T b(int id) {
        // Returns null before the view exists and after f(). The cast is unchecked, so a wrong T
        // fails at the caller.
        if (rootView == null) return null;
        return (T) rootView.findViewById(id);
    }

    @Override
    public void f() {
        super.f();
        // rootView is cleared after super.f(), so lookups made during super.f() still reach the
        // view.
        rootView = null;
    }


}
