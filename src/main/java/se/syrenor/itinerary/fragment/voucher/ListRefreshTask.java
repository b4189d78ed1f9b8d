package se.syrenor.itinerary.fragment.voucher;

/**
 * Handed to DelayedChangeObserver by VoucherListFragment. The id 1012 must match the one used in
 * its onActivityCreated().
 */
final class ListRefreshTask implements Runnable {

    final VoucherListFragment fragment;

    ListRefreshTask(VoucherListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.getLoaderManager().restartLoader(1012, null, fragment);
    }
}
