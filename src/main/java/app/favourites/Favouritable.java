/*
 * Lets an object give its name and its favourite record, and accept a replacement record.
 */
package app.favourites;

public interface Favouritable {

    String getName();

    FavouriteItem getFavouriteItem();

    void applyFavourite(FavouriteItem favouriteItem);

}
