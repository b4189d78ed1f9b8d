package se.syrenor.itinerary.base;

import android.app.ActionBar;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import no.apollo.itinerary.release.R;

import se.syrenor.itinerary.fragment.menu.MenuFragment;
import se.syrenor.itinerary.fragment.menu.MenuEntry;
import se.syrenor.itinerary.utils.BlurDrawerToggle;

/**
 * The base activity for all home (drawer) based activities!
 * 
 */
public class DrawerActivity extends BaseActivity {
	/**
	 * Helper for managing views and performing actions on the drawer
	 */
	DrawerLayout drawerLayout;

	/**
	 * The drawer interaction is handled through a toggle
	 */
	BlurDrawerToggle drawerToggle;

	/**
	 * The view which will contain the drawer action
	 */
	private View container;
	private ImageView blurImage;

	/** Our handler used to post tasks to closed drawer */
	public Handler handler = new Handler();

	private MenuFragment menuFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Looked up by tag, so it is null unless the layout or a transaction added
		// "menu_fragment". selectMenuItem depends on it.
		menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentByTag("menu_fragment");
		
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		getTitle();

		// Set up the action bar
		final ActionBar actionBar = getActionBar();
		// getActionBar is null for themes without an action bar, which would throw here.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		container = findViewById(R.id.container);

		blurImage = (ImageView) findViewById(R.id.blurimage);

		// Content view and blur image are assigned before the toggle becomes the drawer listener,
		// so no callback sees them unset.
		drawerToggle = new BlurDrawerToggle(this, drawerLayout);
		drawerToggle.drawerContent = container;
		drawerToggle.drawerContent.setDrawingCacheEnabled(true);
		drawerToggle.drawerContent.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
		drawerToggle.blurredImage = blurImage;

		// Posted rather than run directly, so the toggle syncs after the view hierarchy is
		// attached.
		drawerLayout.post(new SyncDrawerTask(this));
		drawerLayout.setDrawerListener(drawerToggle);
		drawerLayout.setScrimColor(getResources().getColor(R.color.drawer_scrim_color));
	}

	/**
	 * Checks the menu item of the specified section.
	 * 
	 * @param position
	 *            The menu item selected.
	 */
	public final void selectMenuItem(final MenuEntry position) {
		/** The highlighted menu item, from the drawer */
		menuFragment.listView.setItemChecked(position.ordinal(), true);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggle

		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Toggle the start drawer when home is pressed
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
