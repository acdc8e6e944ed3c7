/*
 * Turns a TwitterURL into Parcel data and back, keyed through an IdentityCollection so that an
 * instance met twice in one pass is written once and rebuilt once. write and read must stay mirror
 * images: first the key, then display_url, expanded_url and url in that order. CREATOR pairs with
 * writeToParcel, since each starts its own fresh collection.
 */
package com.ixbeno.pocketguide.data.twitter;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Parcel wrapper for TwitterURL; a new url is stored as its key followed by its three strings.
 */
public class TwitterURL$$Parcelable
    implements Parcelable, ParcelWrapper<com.ixbeno.pocketguide.data.twitter.TwitterURL>
{

  /**
   * The wrapped instance; writeToParcel writes it and getParcel hands it back.
   */
  private com.ixbeno.pocketguide.data.twitter.TwitterURL twitterURL$$0;
  /**
   * Every top-level unparcel starts a fresh identity collection.
   */
  public static final android.os.Parcelable.Creator<TwitterURL$$Parcelable> CREATOR = new android.os.Parcelable.Creator<TwitterURL$$Parcelable>() {

    @Override
    public com.ixbeno.pocketguide.data.twitter.TwitterURL$$Parcelable createFromParcel(
        android.os.Parcel parcel$$3) {
      return new com.ixbeno.pocketguide.data.twitter.TwitterURL$$Parcelable(read(parcel$$3, 
          new org.parceler.IdentityCollection()));
    }

    @Override
    public com.ixbeno.pocketguide.data.twitter.TwitterURL$$Parcelable[] newArray(
        int size) {
      // Array sized for Parcel's typed-array reads; its slots start null.
      return new com.ixbeno.pocketguide.data.twitter.TwitterURL$$Parcelable[size];
    }

  }
  ;

  public TwitterURL$$Parcelable(com.ixbeno.pocketguide.data.twitter.TwitterURL
	twitterURL$$2) {
    twitterURL$$0 = twitterURL$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$4, int flags) {
    // A fresh collection on each call, so keys are shared only within this one write.
    write(twitterURL$$0, parcel$$4, flags, new org.parceler.IdentityCollection());
  }

  public static void write(com.ixbeno.pocketguide.data.twitter.TwitterURL twitterURL$$1, 
      android.os.Parcel parcel$$5, int flags, org.parceler.IdentityCollection identity$$0) {
    // An instance already written in this pass goes out as its key alone.
    int identity$$1 = identity$$0.getKey(twitterURL$$1);
    if (identity$$1 != -1) {
      // Example: the same TwitterURL written twice in one pass gives its key and three strings,
      // then its key alone.
      parcel$$5.writeInt(identity$$1);
    } else {
      // put registers the instance and returns the key that read will meet first.
      parcel$$5.writeInt(identity$$0.put(twitterURL$$1));
      // Null strings are written as null and read back as null.
      parcel$$5.writeString(twitterURL$$1.display_url);
      parcel$$5.writeString(twitterURL$$1.expanded_url);
      parcel$$5.writeString(twitterURL$$1.url);
    }
  }

  @Override
  public int describeContents() {
    // 0 says the data holds no special objects such as file descriptors.
    return 0;
  }

  @Override
  public com.ixbeno.pocketguide.data.twitter.TwitterURL getParcel() {
    return twitterURL$$0;
  }

  public static com.ixbeno.pocketguide.data.twitter.TwitterURL read(android.os.Parcel parcel$$6, 
      org.parceler.IdentityCollection identity$$2) {
    // The first int is the key from write; a known key returns the object already read.
    int identity$$3 = parcel$$6.readInt();
    if (identity$$2.containsKey(identity$$3)) {
      // A reserved key means the object is still being built, so reading it again is a loop.
      if (identity$$2.isReserved(identity$$3)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        // A finished object under that key, so the same instance is returned, not a second one.
        return (com.ixbeno.pocketguide.data.twitter.TwitterURL) identity$$2.get(identity$$3);
      }
    } else {
      // Reserve a slot for the instance while its fields are read.
      int identity$$4 = identity$$2.reserve();
      com.ixbeno.pocketguide.data.twitter.TwitterURL twitterURL$$3 = new com.ixbeno.pocketguide.data.twitter.TwitterURL();
      identity$$2.put(identity$$4, twitterURL$$3);
      // The read order must match write: display_url, expanded_url, url. Changing one side alone
      // shifts every string into the wrong field.
      twitterURL$$3.display_url = parcel$$6.readString();
      twitterURL$$3.expanded_url = parcel$$6.readString();
      twitterURL$$3.url = parcel$$6.readString();
      // Registered under the written key only after its fields are set.
      identity$$2.put(identity$$3, twitterURL$$3);
      return twitterURL$$3;
    }
  }

}
