/*
 * Carries a TwitterEntities through an Android Parcel as three lists, urls, hashtags and media.
 * Each list is written as a size followed by its entries, each entry passing through its item
 * wrapper. All nested writes and reads share one IdentityCollection with the caller, so an item
 * instance that appears twice, even across lists, is written once and read back as one shared
 * object. The list order differs from the field declaration order, and write and read must keep it
 * the same. writeToParcel and CREATOR each start a new collection.
 */
package com.ixbeno.pocketguide.data.twitter;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class TwitterEntities$$Parcelable
    implements Parcelable, ParcelWrapper<com.ixbeno.pocketguide.data.twitter.TwitterEntities>
{

  private com.ixbeno.pocketguide.data.twitter.TwitterEntities twitterEntities$$0;
  public static final android.os.Parcelable.Creator<TwitterEntities$$Parcelable> CREATOR = new android.os.Parcelable.Creator<TwitterEntities$$Parcelable>() {

    @Override
    public com.ixbeno.pocketguide.data.twitter.TwitterEntities$$Parcelable createFromParcel(
        android.os.Parcel parcel$$7) {
      return new com.ixbeno.pocketguide.data.twitter.TwitterEntities$$Parcelable(read(parcel$$7, 
          new org.parceler.IdentityCollection()));
    }

    @Override
    public com.ixbeno.pocketguide.data.twitter.TwitterEntities$$Parcelable[] newArray(
        int size) {
      return new com.ixbeno.pocketguide.data.twitter.TwitterEntities$$Parcelable[size];
    }

  }
  ;

  public TwitterEntities$$Parcelable(com.ixbeno.pocketguide.data.twitter.TwitterEntities
	twitterEntities$$2) {
    twitterEntities$$0 = twitterEntities$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$8, int flags) {
    write(twitterEntities$$0, parcel$$8, flags, new org.parceler.IdentityCollection());
  }

  public static void write(com.ixbeno.pocketguide.data.twitter.TwitterEntities twitterEntities$$1, 
      android.os.Parcel parcel$$9, int flags, org.parceler.IdentityCollection identity$$0) {
    // An entities object already written with this collection is sent as its key alone.
    int identity$$1 = identity$$0.getKey(twitterEntities$$1);
    if (identity$$1 != -1) {
      parcel$$9.writeInt(identity$$1);
    } else {
      parcel$$9.writeInt(identity$$0.put(twitterEntities$$1));
      // A null list is written as size -1 so read can restore null rather than an empty list. For
      // example, urls null, hashtags empty and two media items write -1, 0, 2, followed by the two
      // media entries.
      if (twitterEntities$$1.urls == null) {
        parcel$$9.writeInt(-1);
      } else {
        parcel$$9.writeInt(twitterEntities$$1.urls.size());
        // Each entry is written with the same collection, so a repeated entry becomes a
        // back-reference key.
        for (com.ixbeno.pocketguide.data.twitter.TwitterURL twitterURL$$1 : twitterEntities$$1.urls) {
          com.ixbeno.pocketguide.data.twitter.TwitterURL$$Parcelable.write(twitterURL$$1, parcel$$9, flags, identity$$0);
        }
      }
      if (twitterEntities$$1.hashtags == null) {
        parcel$$9.writeInt(-1);
      } else {
        parcel$$9.writeInt(twitterEntities$$1.hashtags.size());
        for (com.ixbeno.pocketguide.data.twitter.TwitterHashtag twitterHashtag$$1 : twitterEntities$$1.hashtags) {
          com.ixbeno.pocketguide.data.twitter.TwitterHashtag$$Parcelable.write(twitterHashtag$$1, parcel$$9, flags, identity$$0);
        }
      }
      if (twitterEntities$$1.media == null) {
        parcel$$9.writeInt(-1);
      } else {
        parcel$$9.writeInt(twitterEntities$$1.media.size());
        for (com.ixbeno.pocketguide.data.twitter.TwitterMedia twitterMedia$$1 : twitterEntities$$1.media) {
          com.ixbeno.pocketguide.data.twitter.TwitterMedia$$Parcelable.write(twitterMedia$$1, parcel$$9, flags, identity$$0);
        }
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.ixbeno.pocketguide.data.twitter.TwitterEntities getParcel() {
    return twitterEntities$$0;
  }

  public static com.ixbeno.pocketguide.data.twitter.TwitterEntities read(android.os.Parcel parcel$$10, 
      org.parceler.IdentityCollection identity$$2) {
    // The key that write put in front of the lists.
    int identity$$3 = parcel$$10.readInt();
    if (identity$$2.containsKey(identity$$3)) {
      // A reserved key means this object is still being built further up the call chain, which the
      // code treats as an unresolvable loop.
      if (identity$$2.isReserved(identity$$3)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        return (com.ixbeno.pocketguide.data.twitter.TwitterEntities) identity$$2.get(identity$$3);
      }
    } else {
      // The new object is registered under a reserved key before the lists are read. Once all
      // three are filled, it is stored under the parcel's key.
      int identity$$4 = identity$$2.reserve();
      com.ixbeno.pocketguide.data.twitter.TwitterEntities twitterEntities$$3 = new com.ixbeno.pocketguide.data.twitter.TwitterEntities();
      identity$$2.put(identity$$4, twitterEntities$$3);
      int size$$0 = parcel$$10.readInt();
      java.util.List<com.ixbeno.pocketguide.data.twitter.TwitterURL> twitterURL$$2;
      // Any negative size restores null. Zero gives an empty list, and a positive size presizes
      // the ArrayList and reads exactly that many entries.
      if (size$$0 < 0) {
        twitterURL$$2 = null;
      } else {
        twitterURL$$2 = new java.util.ArrayList<com.ixbeno.pocketguide.data.twitter.TwitterURL>(size$$0);
        for (int i$$3 = 0; i$$3 < size$$0; i$$3++) {
          twitterURL$$2.add(com.ixbeno.pocketguide.data.twitter.TwitterURL$$Parcelable.read(parcel$$10, identity$$2));
        }
      }
      twitterEntities$$3.urls = twitterURL$$2;
      int size$$1 = parcel$$10.readInt();
      java.util.List<com.ixbeno.pocketguide.data.twitter.TwitterHashtag> twitterHashtag$$2;
      if (size$$1 < 0) {
        twitterHashtag$$2 = null;
      } else {
        twitterHashtag$$2 = new java.util.ArrayList<com.ixbeno.pocketguide.data.twitter.TwitterHashtag>(size$$1);
        for (int i$$4 = 0; i$$4 < size$$1; i$$4++) {
          twitterHashtag$$2.add(com.ixbeno.pocketguide.data.twitter.TwitterHashtag$$Parcelable.read(parcel$$10, identity$$2));
        }
      }
      twitterEntities$$3.hashtags = twitterHashtag$$2;
      // Media comes last, matching the order write used.
      int size$$2 = parcel$$10.readInt();
      java.util.List<com.ixbeno.pocketguide.data.twitter.TwitterMedia> twitterMedia$$2;
      if (size$$2 < 0) {
        twitterMedia$$2 = null;
      } else {
        twitterMedia$$2 = new java.util.ArrayList<com.ixbeno.pocketguide.data.twitter.TwitterMedia>(size$$2);
        for (int i$$5 = 0; i$$5 < size$$2; i$$5++) {
          twitterMedia$$2.add(com.ixbeno.pocketguide.data.twitter.TwitterMedia$$Parcelable.read(parcel$$10, identity$$2));
        }
      }
      twitterEntities$$3.media = twitterMedia$$2;
      identity$$2.put(identity$$3, twitterEntities$$3);
      return twitterEntities$$3;
    }
  }

}
