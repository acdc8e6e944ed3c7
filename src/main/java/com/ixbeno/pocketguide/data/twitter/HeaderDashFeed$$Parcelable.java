/*
 * Carries a HeaderDashFeed through an Android Parcel as four boolean flags, using the same
 * identity scheme as the other wrappers. The static write and read take a shared
 * IdentityCollection, while writeToParcel and CREATOR each start a new one. The order written is
 * CNRCTBSCOExpanded, buttonsEnabled, favouriteExpanded, dbmVdbuVExpanded, which differs from the
 * field declaration order. It must stay identical between write and read, because the parcel holds
 * only unnamed ints.
 */
package com.ixbeno.pocketguide.data.twitter;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class HeaderDashFeed$$Parcelable
    implements Parcelable, ParcelWrapper<com.ixbeno.pocketguide.data.twitter.HeaderDashFeed>
{

  private com.ixbeno.pocketguide.data.twitter.HeaderDashFeed headerDashFeed$$0;
  public static final android.os.Parcelable.Creator<HeaderDashFeed$$Parcelable> CREATOR = new android.os.Parcelable.Creator<HeaderDashFeed$$Parcelable>() {

    @Override
    public com.ixbeno.pocketguide.data.twitter.HeaderDashFeed$$Parcelable createFromParcel(
        android.os.Parcel parcel$$3) {
      return new com.ixbeno.pocketguide.data.twitter.HeaderDashFeed$$Parcelable(read(parcel$$3, 
          new org.parceler.IdentityCollection()));
    }

    @Override
    public com.ixbeno.pocketguide.data.twitter.HeaderDashFeed$$Parcelable[] newArray(
        int size) {
      return new com.ixbeno.pocketguide.data.twitter.HeaderDashFeed$$Parcelable[size];
    }

  }
  ;

  public HeaderDashFeed$$Parcelable(com.ixbeno.pocketguide.data.twitter.HeaderDashFeed
	headerDashFeed$$2) {
    headerDashFeed$$0 = headerDashFeed$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$4, int flags) {
    write(headerDashFeed$$0, parcel$$4, flags, new org.parceler.IdentityCollection());
  }

  public static void write(com.ixbeno.pocketguide.data.twitter.HeaderDashFeed headerDashFeed$$1, 
      android.os.Parcel parcel$$5, int flags, org.parceler.IdentityCollection identity$$0) {
    // A header already written with this collection is sent as its key alone and reads back as the
    // same instance.
    int identity$$1 = identity$$0.getKey(headerDashFeed$$1);
    if (identity$$1 != -1) {
      parcel$$5.writeInt(identity$$1);
    } else {
      parcel$$5.writeInt(identity$$0.put(headerDashFeed$$1));
      // Each flag becomes 1 or 0. For example, a header with all defaults writes 0, 1, 0, 0 after
      // its key.
      parcel$$5.writeInt(headerDashFeed$$1.CNRCTBSCOExpanded ? 1 : 0);
      parcel$$5.writeInt(headerDashFeed$$1.buttonsEnabled ? 1 : 0);
      parcel$$5.writeInt(headerDashFeed$$1.favouriteExpanded ? 1 : 0);
      parcel$$5.writeInt(headerDashFeed$$1.dbmVdbuVExpanded ? 1 : 0);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.ixbeno.pocketguide.data.twitter.HeaderDashFeed getParcel() {
    return headerDashFeed$$0;
  }

  public static com.ixbeno.pocketguide.data.twitter.HeaderDashFeed read(android.os.Parcel parcel$$6, 
      org.parceler.IdentityCollection identity$$2) {
    // A known, complete key returns the shared instance; a key still reserved throws as an
    // instance loop.
    int identity$$3 = parcel$$6.readInt();
    if (identity$$2.containsKey(identity$$3)) {
      if (identity$$2.isReserved(identity$$3)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        return (com.ixbeno.pocketguide.data.twitter.HeaderDashFeed) identity$$2.get(identity$$3);
      }
    } else {
      int identity$$4 = identity$$2.reserve();
      // The no-arg constructor applies the field defaults, but every flag is then overwritten from
      // the parcel. Any value other than 1 reads back as false.
      com.ixbeno.pocketguide.data.twitter.HeaderDashFeed headerDashFeed$$3 = new com.ixbeno.pocketguide.data.twitter.HeaderDashFeed();
      identity$$2.put(identity$$4, headerDashFeed$$3);
      headerDashFeed$$3.CNRCTBSCOExpanded = parcel$$6.readInt() == 1;
      headerDashFeed$$3.buttonsEnabled = parcel$$6.readInt() == 1;
      headerDashFeed$$3.favouriteExpanded = parcel$$6.readInt() == 1;
      headerDashFeed$$3.dbmVdbuVExpanded = parcel$$6.readInt() == 1;
      identity$$2.put(identity$$3, headerDashFeed$$3);
      return headerDashFeed$$3;
    }
  }

}
