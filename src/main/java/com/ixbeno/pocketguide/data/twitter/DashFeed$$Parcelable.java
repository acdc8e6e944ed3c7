/*
 * Carries a DashFeed through an Android Parcel using Parceler's IdentityCollection. writeToParcel
 * and CREATOR each start a fresh collection and pass it to the public static write and read. Those
 * methods pass the same collection on to the entities and user wrappers, so an object already
 * written earlier in the same parcel is written again only as a back-reference. The values are
 * unnamed, so read must take them in exactly the order write puts them.
 */
package com.ixbeno.pocketguide.data.twitter;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class DashFeed$$Parcelable
    implements Parcelable, ParcelWrapper<com.ixbeno.pocketguide.data.twitter.DashFeed>
{

  /**
   * The wrapped instance, set by the constructor and returned by getParcel.
   */
  private com.ixbeno.pocketguide.data.twitter.DashFeed dashFeed$$0;
  public static final android.os.Parcelable.Creator<DashFeed$$Parcelable> CREATOR = new android.os.Parcelable.Creator<DashFeed$$Parcelable>() {

    @Override
    public com.ixbeno.pocketguide.data.twitter.DashFeed$$Parcelable createFromParcel(
        android.os.Parcel parcel$$3) {
      return new com.ixbeno.pocketguide.data.twitter.DashFeed$$Parcelable(read(parcel$$3, 
          new org.parceler.IdentityCollection()));
    }

    @Override
    public com.ixbeno.pocketguide.data.twitter.DashFeed$$Parcelable[] newArray(int size) {
      return new com.ixbeno.pocketguide.data.twitter.DashFeed$$Parcelable[size];
    }

  }
  ;

  public DashFeed$$Parcelable(com.ixbeno.pocketguide.data.twitter.DashFeed dashFeed$$2) {
    dashFeed$$0 = dashFeed$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$4, int flags) {
    write(dashFeed$$0, parcel$$4, flags, new org.parceler.IdentityCollection());
  }

  public static void write(com.ixbeno.pocketguide.data.twitter.DashFeed dashFeed$$1, 
      android.os.Parcel parcel$$5, int flags, org.parceler.IdentityCollection identity$$0) {
    // getKey returns -1 for an object not yet written with this collection. Otherwise only its
    // existing key is written, so a repeated instance costs one int and reads back as the same
    // object.
    int identity$$1 = identity$$0.getKey(dashFeed$$1);
    if (identity$$1 != -1) {
      parcel$$5.writeInt(identity$$1);
    } else {
      // put assigns a new key, which is written first so read can tell a new object from a
      // back-reference. The fields follow in a fixed order that read mirrors: entities, isEmpty,
      // created_at, id, text, user.
      parcel$$5.writeInt(identity$$0.put(dashFeed$$1));
      com.ixbeno.pocketguide.data.twitter.TwitterEntities$$Parcelable.write(dashFeed$$1.entities, 
          parcel$$5, flags, identity$$0);
      // Booleans are written as 1 or 0; read treats only 1 as true.
      parcel$$5.writeInt(dashFeed$$1.isEmpty ? 1 : 0);
      parcel$$5.writeSerializable(dashFeed$$1.created_at);
      parcel$$5.writeString(dashFeed$$1.id);
      parcel$$5.writeString(dashFeed$$1.text);
      com.ixbeno.pocketguide.data.twitter.TwitterUser$$Parcelable.write(dashFeed$$1.user, 
          parcel$$5, flags, identity$$0);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.ixbeno.pocketguide.data.twitter.DashFeed getParcel() {
    return dashFeed$$0;
  }

  public static com.ixbeno.pocketguide.data.twitter.DashFeed read(android.os.Parcel parcel$$6, 
      org.parceler.IdentityCollection identity$$2) {
    // The leading int is the key that write put in front of the object.
    int identity$$3 = parcel$$6.readInt();
    if (identity$$2.containsKey(identity$$3)) {
      // A key that is still reserved belongs to an object whose fields are being read further up
      // the call chain. Meeting it again is a loop, which the code reports by throwing.
      if (identity$$2.isReserved(identity$$3)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        return (com.ixbeno.pocketguide.data.twitter.DashFeed) identity$$2.get(identity$$3);
      }
    } else {
      // The new object is registered under a reserved key before its nested entities and user are
      // read. Once complete it is stored again under the key from the parcel, which later
      // back-references resolve to.
      int identity$$4 = identity$$2.reserve();
      com.ixbeno.pocketguide.data.twitter.DashFeed dashFeed$$3 = new com.ixbeno.pocketguide.data.twitter.DashFeed();
      identity$$2.put(identity$$4, dashFeed$$3);
      dashFeed$$3.entities = com.ixbeno.pocketguide.data.twitter.TwitterEntities$$Parcelable.read(parcel$$6, identity$$2);
      dashFeed$$3.isEmpty = parcel$$6.readInt() == 1;
      dashFeed$$3.created_at = (java.util.Date) parcel$$6.readSerializable();
      dashFeed$$3.id = parcel$$6.readString();
      dashFeed$$3.text = parcel$$6.readString();
      dashFeed$$3.user = com.ixbeno.pocketguide.data.twitter.TwitterUser$$Parcelable.read(parcel$$6, identity$$2);
      identity$$2.put(identity$$3, dashFeed$$3);
      return dashFeed$$3;
    }
  }

}
