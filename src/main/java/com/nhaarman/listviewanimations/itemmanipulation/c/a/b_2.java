package com.nhaarman.listviewanimations.itemmanipulation.c.a;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ObjectAnimator;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Animator that allows list items to be undone.
 */
public class b_2 extends com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.SwipeDismissTouchListener {

    /**
     * Positions whose item currently shows its undo view. afterViewFling() adds a position the
     * first time and removes it the second time.
     */
    private final Collection<Integer> b = new LinkedList<Integer>();
    /**
     * The view for each position in b, so g() can dismiss pending items with the view they were
     * shown in.
     */
    private final Map<Integer, View> c = new HashMap<Integer, View>();

    /**
     * Positions and views passed to performDismiss() since the last flush in finalizeDismiss().
     * Both lists are cleared together there.
     */
    private final List<Integer> d_5 = new LinkedList<Integer>();
    private final Collection<View> e = new LinkedList<View>();

    private final com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.UndoCallback a;

    public b_2( final com.nhaarman.listviewanimations.util.ListViewWrapper baseAdapter, final com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.UndoCallback onDismissCallback ) {
        super( baseAdapter, onDismissCallback );
        this.a = onDismissCallback;
    }

    @Override
    protected boolean willLeaveDataSetOnFling( final View view, final int position ) {
        return b.contains( position );
    }

    /**
     * When we need to set a view back to it's default state, we need to show the
     * undo button and hide the standard layout. At an item has been dismissed, we should
     * also allow the user to undo this.
     */
    @Override
    protected void afterViewFling( final View view, final int position ) {
        if ( b.contains( position ) ) { // In this case the user most likely pressed the undo button, so just show the standard layout.
            // The cast removes by value. If the field were typed as a List, a bare int would
            // remove by index.
            b.remove( (Integer) position );
            c.remove( position );
            performDismiss( view, position );

            d( view );
        } else { // Dismiss item and show undo button.
            b.add( position );
            c.put( position, view );

            a.onUndoShown( view, position );

            c( view );
            restoreViewPresentation( view );
        }
    }

    @Override
    protected void afterCancelSwipe( final View dismissView, final int dismissPosition ) {
        finalizeDismiss();
    }

    @Override
    protected void performDismiss( final View view, final int position ) {
        super.performDismiss( view, position );
        e.add( view );
        d_5.add( position );

        a.onDismiss( view, position );
    }


    /**
     * Signals if this animator is currently showing any views for undo which have not been dismissed yet.
     *
     * @return true if there is a view pending.
     */
    public boolean f() {
        return !b.isEmpty();
    }

    /**
     * Dismisses the current views which have not been dismissed yet.
     */
    public void g() {
        // Each pending position is dismissed with the view stored for it when its undo view was
        // shown.
        for ( final int position : b ) {
            performDismiss( c.get( position ), position );
        }
    }

    /**
     * This method shows the view which the user will press to undo the removal.
     *
     * @param view View to make reappear.
     */
    private void c( final View view ) {
        a.getPrimaryView( view ).setVisibility( View.GONE );
        final View undoView = a.getUndoView( view );
        undoView.setVisibility( View.VISIBLE );
        // The content view is hidden at once, while the undo view fades in from alpha 0 to 1.
        ObjectAnimator.ofFloat( undoView, "alpha", 0, 1 ).start();
    }

    /**
     * Show the contentview of the view, which should have a visible and gone counterpart.
     *
     * @param view View to show
     */
    private void d( final View view ) {
        a.getPrimaryView( view ).setVisibility( View.VISIBLE );
        a.getUndoView( view ).setVisibility( View.GONE );
    }

    @Override
    protected void finalizeDismiss() {
        // Flushes only when getActiveDismissCount() and getActiveSwipeCount() both return 0. Until
        // then, dismissed entries keep collecting in e and d_5.
        if ( getActiveDismissCount() == 0 && getActiveSwipeCount() == 0 ) {

            restoreViewPresentations( e );
            notifyCallback( d_5 );

            // b is rebuilt from this result, then e and d_5 are emptied so the next batch starts
            // fresh.
            final Collection<Integer> newPendingDismissals = com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.Util.processDeletions( b, d_5 );

            b.clear();
            b.addAll( newPendingDismissals );

            e.clear();
            d_5.clear();
        }
    }

    @Override
    protected void restoreViewPresentation( final View v ) {
        super.restoreViewPresentation( v );

        final ViewGroup.LayoutParams params = v.getLayoutParams();
        // Height 0 collapses the row after the superclass step, so it takes no space in the list.
        params.height = 0;
        v.setLayoutParams( params );
    }

    @Override
    protected void directDismiss( final int positionToRemove ) {
        // Records the position the same way performDismiss() does, then tries a flush at once.
        d_5.add( positionToRemove );
        finalizeDismiss();
    }

}
