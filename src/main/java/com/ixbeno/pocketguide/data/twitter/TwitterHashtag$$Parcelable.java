/*
 * Carries a TwitterHashtag, which holds a single text string, through an Android Parcel. The
 * static write and read take the caller's IdentityCollection, so TwitterEntities$$Parcelable can
 * embed hashtags in its own parcel. writeToParcel and CREATOR each start a fresh collection for a
 * hashtag parcelled on its own. A hashtag already written is sent as its key and read back as the
 * same instance.
 */
package com.ixbeno.pocketguide.data.twitter;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class TwitterHashtag$$Parcelable
    implements Parcelable, ParcelWrapper<com.ixbeno.pocketguide.data.twitter.TwitterHashtag>
{

  private com.ixbeno.pocketguide.data.twitter.TwitterHashtag twitterHashtag$$0;
  public static final android.os.Parcelable.Creator<TwitterHashtag$$Parcelable> CREATOR = new android.os.Parcelable.Creator<TwitterHashtag$$Parcelable>() {

    @Override
    public com.ixbeno.pocketguide.data.twitter.TwitterHashtag$$Parcelable createFromParcel(
        android.os.Parcel parcel$$3) {
      return new com.ixbeno.pocketguide.data.twitter.TwitterHashtag$$Parcelable(read(parcel$$3, 
          new org.parceler.IdentityCollection()));
    }

    @Override
    public com.ixbeno.pocketguide.data.twitter.TwitterHashtag$$Parcelable[] newArray(
        int size) {
      return new com.ixbeno.pocketguide.data.twitter.TwitterHashtag$$Parcelable[size];
    }

  }
  ;

  public TwitterHashtag$$Parcelable(com.ixbeno.pocketguide.data.twitter.TwitterHashtag
	twitterHashtag$$2) {
    twitterHashtag$$0 = twitterHashtag$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$4, int flags) {
    write(twitterHashtag$$0, parcel$$4, flags, new org.parceler.IdentityCollection());
  }

  public static void write(com.ixbeno.pocketguide.data.twitter.TwitterHashtag twitterHashtag$$1, 
      android.os.Parcel parcel$$5, int flags, org.parceler.IdentityCollection identity$$0) {
    // -1 means this hashtag has not yet been written with this collection.
    int identity$$1 = identity$$0.getKey(twitterHashtag$$1);
    if (identity$$1 != -1) {
      parcel$$5.writeInt(identity$$1);
    } else {
      parcel$$5.writeInt(identity$$0.put(twitterHashtag$$1));
      // The text follows the key, and read expects it in exactly this position.
      parcel$$5.writeString(twitterHashtag$$1.text);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.ixbeno.pocketguide.data.twitter.TwitterHashtag getParcel() {
    return twitterHashtag$$0;
  }

  public static com.ixbeno.pocketguide.data.twitter.TwitterHashtag read(android.os.Parcel parcel$$6, 
      org.parceler.IdentityCollection identity$$2) {
    int identity$$3 = parcel$$6.readInt();
    if (identity$$2.containsKey(identity$$3)) {
      // A reserved key here means the hashtag is still being built, which the code reports as an
      // instance loop.
      if (identity$$2.isReserved(identity$$3)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        return (com.ixbeno.pocketguide.data.twitter.TwitterHashtag) identity$$2.get(identity$$3);
      }
    } else {
      // Reserves a slot, creates the hashtag, reads its text, then stores it under the parcel's
      // key so later back-references resolve to it.
      int identity$$4 = identity$$2.reserve();
      com.ixbeno.pocketguide.data.twitter.TwitterHashtag twitterHashtag$$3 = new com.ixbeno.pocketguide.data.twitter.TwitterHashtag();
      identity$$2.put(identity$$4, twitterHashtag$$3);
      twitterHashtag$$3.text = parcel$$6.readString();
      identity$$2.put(identity$$3, twitterHashtag$$3);
      return twitterHashtag$$3;
    }
  }

}
