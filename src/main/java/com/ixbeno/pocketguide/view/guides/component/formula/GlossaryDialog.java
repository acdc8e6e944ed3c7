/*
 * A bottom sheet dialog listing the terms of a formula. The item can be set before or after the
 * dialog is created. onCreate builds the list and loads the terms of any item already set, and
 * setItem loads them straight into the adapter once it exists. The hide button dismisses the
 * dialog, and the back action does too because the dialog is cancelable.
 */
package com.ixbeno.pocketguide.view.guides.component.formula;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.database.guides.FormulaGuideItem;
import com.ixbeno.pocketguide.view.SpacingItemDecoration;

public class GlossaryDialog
    extends Dialog {

    private Button hideButton;
    private RecyclerView recyclerView;
    private FormulaTermAdapter adapter;
    private FormulaGuideItem item;

    public GlossaryDialog(Context context) {
        super(context, R.style.MaterialDialogSheet);
    }

    /**
     * Runs only from onCreate, after setContentView, because the button and the list are looked up
     * in the dialog's content.
     */
    void setupViews() {
        hideButton = findViewById(R.id.hideButton);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getContext()
            .getResources()
            .getDimensionPixelSize(R.dimen.guides_item_offset)));
        adapter = new FormulaTermAdapter();
        recyclerView.setAdapter(adapter);

        // Covers the order used in FormulaView, where setItem is called before show and therefore
        // before the adapter exists.
        if(item != null) {
            adapter.setTerms(item.getTerms());
        }

        hideButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                GlossaryDialog.this.dismiss();
            }


        });
    }

    public void setItem(FormulaGuideItem item) {
        this.item = item;
        // Before onCreate there is no adapter, so the item is only stored here and picked up later
        // by setupViews.
        if(adapter != null) {
            adapter.setTerms(item.getTerms());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.glossary_of_terms_dialog);
        setupViews();
        // Dims the content behind the dialog to 30 percent. The window then spans the full width,
        // wraps its height and sits at the bottom of the screen.
        getWindow().getAttributes().dimAmount = 0.3f;
        setCancelable(true);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

}
