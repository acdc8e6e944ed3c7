/*
 * One row of the calculator list, showing the calculator's name and a favourite checkbox. bind()
 * sets the checkbox from the favourite record attached to the calculator. When no record is
 * attached yet, it looks one up in Realm by calculator id and attaches the result. saveFavourite
 * writes the checkbox state through the favourites store.
 */
package com.ixbeno.pocketguide.view.toolbox.calculator;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixbeno.pocketguide.base.PocketGuideApp;

import app.calculator.model.Calculator;
import app.favourites.FavouriteItem;
import app.favourites.FavouritesLoader;

import io.realm.Realm;
import io.realm.RealmQuery;

public class CalculatorListItemView extends FrameLayout {

    /**
     * Assigned by CalculatorListItemView_ at construction; the two view fields are assigned after
     * its layout is inflated.
     */
    FavouritesLoader favouriteStore;

    TextView calculatorTitle;

    CheckBox favouriteCheckbox;

    private Calculator calculator;


    public CalculatorListItemView(Context context) {
        super(context);
    }


    /**
     * Requires the view fields to be set, so the view must come from
     * CalculatorListItemView_.build.
     */
    public void bind(Calculator calculator){
        this.calculator = calculator;
        calculatorTitle.setText(calculator.getName());
        if (calculator.getFavouriteItem() != null) {
            favouriteCheckbox.setChecked(calculator.getFavouriteItem().isFavourite());
        } else {
            // Fetches the FavouriteItem whose description equals the calculator id and attaches it
            // to the calculator, so later binds of the same object skip the query. A missing
            // record leaves the box unchecked, and the Realm is closed after use.
            Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig());
            RealmQuery<FavouriteItem> query = realm.where(FavouriteItem.class);
            query.equalTo("description", calculator.getCalculatorId());
            calculator.applyFavourite(query.findFirst());
            if (calculator.getFavouriteItem() != null) {
                favouriteCheckbox.setChecked(calculator.getFavouriteItem().isFavourite());
            } else {
                favouriteCheckbox.setChecked(false);
            }
            realm.close();
        }
    }

    /**
     * Uses the calculator from the last bind, so bind must have run first.
     */
    void saveFavourite() {
        favouriteStore.setFavourite(calculator, favouriteCheckbox.isChecked());
    }
}
