package se.syrenor.itinerary.fragment.tiles;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.File;

/**
 * Implements a tile provider that provides tiles from an MBTiles sqlite database.
 */

public final class CustomTileProvider implements TileProvider {

    /**
     * Opened once in the constructor and shared by every getTile call.
     */
    final SQLiteDatabase database;

    /**
     * Creates a new instance of {@code CustomTileProvider} for given parameters
     *
     * @param databaseFile The database file to use for retrieving tiles
     */

    public CustomTileProvider(final File databaseFile) {
        // Opened read-only and without the localized collator, since the MBTiles file is only
        // queried.
        database = SQLiteDatabase.openDatabase(databaseFile.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public final Tile getTile(final int x, final int y, final int zoom) {

        // Returned when no row matches, so the map leaves that tile empty.
        Tile resultTile = TileProvider.NO_TILE;

        // Tile rows are stored counted from the bottom, so the y coordinate is flipped
        final String[] selectionArgs = new String[]{Integer.toString(x), Double.toString(Math.pow(2.0, zoom) - (double) y - 1.0), Integer.toString
                (zoom)};

        // Row argument example: zoom 2, y 0 gives 2^2 - 0 - 1 = 3, passed as the text "3.0".
        final Cursor cursor = database.query("tiles", null, "tile_column=? and tile_row=? and zoom_level=?", selectionArgs, null, null, null);

        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            final int tileColumnIndex = cursor.getColumnIndex("tile_data");
            // Tile images are taken to be 256 by 256 pixels, and only the first matching row is
            // used.
            resultTile = new Tile(256, 256, cursor.getBlob(tileColumnIndex));
        }

        cursor.close();
        return resultTile;
    }

}
