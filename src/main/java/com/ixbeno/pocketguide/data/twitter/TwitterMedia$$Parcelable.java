/*
 * Carries a TwitterMedia through an Android Parcel as four strings in the order expanded_url, id,
 * type, media_url. This differs from the field declaration order and must match between write and
 * read. The static methods share the caller's IdentityCollection, which lets
 * TwitterEntities$$Parcelable embed media items so a repeated item is written once and read back
 * as one object. writeToParcel and CREATOR start their own collection.
 */
package com.ixbeno.pocketguide.data.twitter;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class TwitterMedia$$Parcelable
    implements Parcelable, ParcelWrapper<com.ixbeno.pocketguide.data.twitter.TwitterMedia>
{

  private com.ixbeno.pocketguide.data.twitter.TwitterMedia twitterMedia$$0;
  public static final android.os.Parcelable.Creator<TwitterMedia$$Parcelable> CREATOR = new android.os.Parcelable.Creator<TwitterMedia$$Parcelable>() {

    @Override
    public com.ixbeno.pocketguide.data.twitter.TwitterMedia$$Parcelable createFromParcel(
        android.os.Parcel parcel$$3) {
      return new com.ixbeno.pocketguide.data.twitter.TwitterMedia$$Parcelable(read(parcel$$3, 
          new org.parceler.IdentityCollection()));
    }

    @Override
    public com.ixbeno.pocketguide.data.twitter.TwitterMedia$$Parcelable[] newArray(
        int size) {
      return new com.ixbeno.pocketguide.data.twitter.TwitterMedia$$Parcelable[size];
    }

  }
  ;

  public TwitterMedia$$Parcelable(com.ixbeno.pocketguide.data.twitter.TwitterMedia
	twitterMedia$$2) {
    twitterMedia$$0 = twitterMedia$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$4, int flags) {
    write(twitterMedia$$0, parcel$$4, flags, new org.parceler.IdentityCollection());
  }

  public static void write(com.ixbeno.pocketguide.data.twitter.TwitterMedia twitterMedia$$1, 
      android.os.Parcel parcel$$5, int flags, org.parceler.IdentityCollection identity$$0) {
    // A media item already written with this collection writes only its key.
    int identity$$1 = identity$$0.getKey(twitterMedia$$1);
    if (identity$$1 != -1) {
      parcel$$5.writeInt(identity$$1);
    } else {
      parcel$$5.writeInt(identity$$0.put(twitterMedia$$1));
      // Any of the four strings may be null; Parcel's writeString and readString carry null
      // through.
      parcel$$5.writeString(twitterMedia$$1.expanded_url);
      parcel$$5.writeString(twitterMedia$$1.id);
      parcel$$5.writeString(twitterMedia$$1.type);
      parcel$$5.writeString(twitterMedia$$1.media_url);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.ixbeno.pocketguide.data.twitter.TwitterMedia getParcel() {
    return twitterMedia$$0;
  }

  public static com.ixbeno.pocketguide.data.twitter.TwitterMedia read(android.os.Parcel parcel$$6, 
      org.parceler.IdentityCollection identity$$2) {
    int identity$$3 = parcel$$6.readInt();
    if (identity$$2.containsKey(identity$$3)) {
      // A reserved key means the item is still being read further up the chain, so the code throws
      // instead of returning a half-built object.
      if (identity$$2.isReserved(identity$$3)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        return (com.ixbeno.pocketguide.data.twitter.TwitterMedia) identity$$2.get(identity$$3);
      }
    } else {
      // The new item is registered under a reserved key while its strings are read, then stored
      // under the parcel's key for later back-references.
      int identity$$4 = identity$$2.reserve();
      com.ixbeno.pocketguide.data.twitter.TwitterMedia twitterMedia$$3 = new com.ixbeno.pocketguide.data.twitter.TwitterMedia();
      identity$$2.put(identity$$4, twitterMedia$$3);
      twitterMedia$$3.expanded_url = parcel$$6.readString();
      twitterMedia$$3.id = parcel$$6.readString();
      twitterMedia$$3.type = parcel$$6.readString();
      twitterMedia$$3.media_url = parcel$$6.readString();
      identity$$2.put(identity$$3, twitterMedia$$3);
      return twitterMedia$$3;
    }
  }

}
