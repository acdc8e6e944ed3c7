/*
 * Holds a calculator screen's layout and its stored inputs. A builder gathers labels,
 * descriptions, column headers and preset inputs. Its build method then sorts labels and
 * descriptions by position into one row list and, inside a transaction, creates one Realm input
 * for each label text and column. Inputs are stored with the calculator's title as calculatorName,
 * and every query method filters on that name through the Realm passed to withRealm. A stack of
 * last-edited input indexes is seeded by build, and calculate hands the whole calculator to the
 * attached equation, which produces the output sets.
 */
package app.calculator.model;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import app.calculator.formula.BaseCalculator;
import app.calculator.formula.ChannelNotFoundException;
import app.calculator.formula.InvalidFieldException;
import app.calculator.formula.InvalidInputException;
import app.calculator.formula.MissingInputException;
import app.favourites.Favouritable;
import app.favourites.FavouriteItem;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.utils.Logger;

import lombok.Data;
import lombok.Getter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

@Data
public class Calculator implements Favouritable {

    private int sectionId;

    public void setFillOnlyCount(int fillOnlyCount) {
        this.fillOnlyCount = fillOnlyCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabels(List<Label> labels) {
        this.labels = labels;
    }

    public void setNeedToReloadView(boolean needToReloadView) {
        this.needToReloadView = needToReloadView;
    }

    public void setRealm(Realm realm) {
        this.realm = realm;
    }

    public void setRowsCount(int rowsCount) {
        this.rowsCount = rowsCount;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVerticalLabels(StringListHolder verticalLabels) {
        this.verticalLabels = verticalLabels;
    }

    /**
     * The title is also what getName returns, so it is the calculatorName that every input query
     * here filters on.
     */
    private String title;

    /**
     * Cached favourite: getFavouriteItem fills it lazily and applyFavourite replaces it.
     */
    private FavouriteItem favouriteItem;

    @Override
    public void applyFavourite(FavouriteItem fav) {
        this.favouriteItem = fav;
    }

    /**
     * Passes this calculator to the attached equation so it can read the inputs. With no equation
     * the result is an empty list rather than null, and the equation's exceptions propagate
     * unchanged.
     */
    public List<OutputSet> calculate() throws MissingInputException, InvalidFieldException, InvalidInputException, ChannelNotFoundException {
        if(calculatorEquation != null) {
            return calculatorEquation.calculate(this);
        }
        return new ArrayList<>();
    }

    private List<Label> labels;

    private List<Description> descriptions = new ArrayList<>();
    /**
     * Column headers: their count is the column count, and each input in column c takes header c.
     */
    private StringListHolder verticalLabels;

    /**
     * Labels and descriptions merged by build and sorted by position, which is the order they were
     * added to the builder.
     */
    private List<CalculatorItem> calculatorRows = new ArrayList<>();
    private List<CalculatorOutput> outputs;

    /**
     * Input indexes with the most recently edited on top; recordLastEdited keeps each index in it
     * at most once.
     */
    private Stack<Integer> lastEditedInputIndexes = new Stack<>();

    @Getter
    private BaseCalculator calculatorEquation;

    /**
     * Number of labels plus descriptions added, taken from the builder's shared position counter.
     */
    private int rowsCount;

    /**
     * One column when there are no vertical labels, otherwise one per header, so two headers give
     * two columns.
     */
    public int getColumnCount() {
        if(verticalLabels == null || verticalLabels.getValues() == null || verticalLabels.getValues().size() == 0) {
            return 1;
        }
        return verticalLabels.getValues().size();
    }

    /**
     * Realm that all input queries run against; it is set by withRealm and is needed before build
     * calls queryInputs.
     */
    private Realm realm;

    /**
     * Private so that instances come only from CalculatorBuilder.
     */
    private Calculator() {
    }

    private boolean needToReloadView = false;
    /**
     * Zero makes build replace it with the stored input count.
     */
    private int fillOnlyCount = 0;

    /**
     * Required key: build refuses to finish without it, and getFavouriteItem matches it against a
     * favourite's description.
     */
    private String id;


    /**
     * Collects parts in call order, and build then assembles the calculator; each add method
     * returns the builder for chaining. Every label and description takes the next value of one
     * shared position counter, which fixes their display order.
     */
    public static class CalculatorBuilder {
        private Calculator calculator = new Calculator();

        private List<Label> labels = new ArrayList<>();
        /**
         * Preset inputs, matched by row, column and dropdown index while build creates the stored
         * inputs.
         */
        private List<CalculatorInput> inputs = new ArrayList<>();
        private StringListHolder verticalLabels;
        /**
         * Position counter shared by labels and descriptions; its final value becomes rowsCount.
         */
        private int nextIndex = 0;
        /**
         * Flat input counter, advanced once for each created input.
         */
        private int nextInputIndex = 0;

        /**
         * Resolves the title from an Android string resource id before delegating.
         */
        public CalculatorBuilder(int title, String calculatorId) {
            this(PocketGuideApp.getInstance().getString(title), calculatorId);
        }

        public CalculatorBuilder(String title, String calculatorId) {
            calculator.setTitle(title);
            calculator.setId(calculatorId);
        }

        /**
         * Builds one stored input for label list index row, column and dropdown text. A matching
         * preset is copied into the Realm so its values are kept; otherwise a fresh object starts
         * with 2 decimal places. In both cases row, column, label text, flat index and calculator
         * name are then overwritten. Must run inside an open transaction on the given Realm.
         */
        private CalculatorInput createOrUpdateInput(Realm realm, int row, int column, int dropdownIndex) {
            CalculatorInput existingInput = findExistingInput(row, column, dropdownIndex);
            CalculatorInput input;

            if (existingInput == null) {
                input = realm.createObject(CalculatorInput.class);
                input.setNumberOfDecimalPlaces(2);
            } else {
                input = realm.copyToRealm(existingInput);
            }

            // The stored row is the label's position, which counts descriptions, not the list
            // index used to find presets. For example, a description followed by a label gives
            // list index 0 but row 1, and findInput is queried with this row.
            input.setRow(labels.get(row).getPosition());
            input.setColumn(column);
            input.setLabel(labels.get(row).getTexts().get(dropdownIndex));
            // Flat index: inputs are numbered in the order build() creates them, row by row, each
            // dropdown row of a label after the one before, left to right.
            input.setIndex(nextInputIndex++);
            // Only labels with several texts record a dropdown index; single-text labels keep the
            // input's own value.
            if (labels.get(row).hasMultipleTexts()) {
                input.setDropDownIndex(dropdownIndex);
            }
            // column stays below the header count because populateRow loops only up to
            // getColumnCount.
            if (verticalLabels != null && verticalLabels.getValues() != null && verticalLabels.getValues().size() > 0) {
                input.setVerticalLabel(verticalLabels.getValues().get(column));
            }
            // Inputs are tied to their calculator through getName, which returns the title.
            input.setCalculatorName(calculator.getName());
            return input;
        }

        private static final String TAG = CalculatorBuilder.class.getCanonicalName();

        /**
         * Creates one input per column for a single dropdown text of a label. The column count
         * comes from the calculator, so the vertical labels must already be set on it.
         */
        private void populateRow(Realm realm, int row, int dropdownIndex) {
            for(int i = 0; i < calculator.getColumnCount(); i++) {
                createOrUpdateInput(realm, row, i, dropdownIndex);
            }
        }

        /**
         * Linear scan of the presets: the first match wins if duplicates were added, and null
         * means a new object is created.
         */
        private CalculatorInput findExistingInput(int row, int column, int dropdownIndex) {
            for (CalculatorInput input : inputs) {
                if (input.getRow() == row && input.getColumn() == column
                        && input.getDropDownIndex() == dropdownIndex) {
                    return input;
                }
            }
            return null;
        }


        /**
         * Pushes every stored input index from last to first, so index 0 ends on top; three
         * inputs, for example, push 2, 1, 0. It relies on the calculator's Realm, so withRealm
         * must be called before build.
         */
        private void clearLastEdited() {
            for (int i = calculator.queryInputs().size() - 1; i >= 0; i--) {
                calculator.recordLastEdited(i);
            }
        }

        public CalculatorBuilder addDescriptionResource(int id) {
            return addStyledDescriptionResource(id, Description.DescriptionStyle.NORMAL);
        }

        /**
         * Resolves the text from a string resource before adding it.
         */
        public CalculatorBuilder addStyledDescriptionResource(int id, Description.DescriptionStyle descriptionStyle) {
            return addStyledDescription(PocketGuideApp.getInstance().getResources().getString(id), descriptionStyle);
        }

        /**
         * Takes the next shared position, so it sorts between the labels added before and after
         * it.
         */
        public CalculatorBuilder addStyledDescription(String description, Description.DescriptionStyle descriptionStyle) {
            Description descriptionItem = new Description(description, nextIndex++);
            descriptionItem.setStyle(descriptionStyle);
            calculator.getDescriptions().add(descriptionItem);
            return this;
        }

        /**
         * One label whose texts are dropdown choices; build creates a row of inputs for each text.
         */
        public CalculatorBuilder addLabels(String[] labelTexts) {
            Label label = new Label(new ArrayList<>(Arrays.asList(labelTexts)), nextIndex++);
            labels.add(label);
            return this;
        }

        /**
         * The input is placed at the label's list index, as findExistingInput looks it up, so it
         * is added before the label joins the list.
         */
        public CalculatorBuilder addLabelWithValues(int title, RealmList<CalculatorRow> rows) {
            List<String> labelTexts = new ArrayList<>();
            labelTexts.add(PocketGuideApp.getInstance().getString(title));
            // nextIndex is read here but advanced only after the label is stored, so the label
            // still uses exactly one position.
            Label label = new Label(labelTexts, nextIndex);
            label.setHasInput(true);

            // List index this label is about to take, for example 0 for the first label.
            int currRow = labels.size();
            // Preset carrying the given rows as its values; build copies it into the Realm with
            // them.
            CalculatorInput input = CalculatorInput.builder().values(rows).build();
            addInputAtRow(currRow, input);

            labels.add(label);
            nextIndex++;
            return this;
        }

        public CalculatorBuilder addLabelResource(int id) {
            return addLabel(PocketGuideApp.getInstance().getString(id));
        }

        public CalculatorBuilder addLabel(String labelText) {
            List<String> labelTexts = new ArrayList<>();
            labelTexts.add(labelText);
            Label label = new Label(labelTexts, nextIndex++);
            labels.add(label);
            return this;
        }

        /**
         * Registers a preset for build to merge into the stored input at that spot. row is the
         * label's list index among labels only, and the given input is modified in place.
         */
        public CalculatorBuilder addInput(int row, int column, int dropdownIndex, CalculatorInput input) {
            input.setRow(row);
            input.setColumn(column);
            input.setDropDownIndex(dropdownIndex);
            inputs.add(input);
            return this;
        }

        public CalculatorBuilder addInputAtColumn(int row, int column, CalculatorInput input) {
            return addInput(row, column, 0, input);
        }

        public CalculatorBuilder addInputAtRow(int row, CalculatorInput input) {
            return addInput(row, 0, 0, input);
        }

        /**
         * Each call adds one column, and every label row gets one input per column.
         */
        public CalculatorBuilder addVerticalLabel(String label) {
            if (verticalLabels == null) {
                verticalLabels = new StringListHolder();
            }
            verticalLabels.addValue(label);
            return this;
        }

        /**
         * Returns null and logs an error when no id was given. Otherwise it sets labels, headers
         * and rowsCount, builds the sorted row list, creates all stored inputs in one transaction
         * on the inputs Realm, fills a zero fillOnlyCount and seeds the last-edited stack.
         */
        public Calculator build() {
            if (calculator.getId() == null) {
                Logger.error(TAG, "You have to provide unique calculator ID");
                return null;
            }

            calculator.setLabels(labels);
            // Must come before the input loop, because populateRow reads the column count from the
            // calculator.
            calculator.setVerticalLabels(verticalLabels);
            calculator.setRowsCount(nextIndex);

            // add all rows to calculatorRows
            List<CalculatorItem> rows = new ArrayList<>();
            rows.addAll(labels);
            rows.addAll(calculator.getDescriptions());
            // Sorting by position restores call order across the two lists, for example label 0,
            // description 1, label 2.
            Collections.sort(rows);
            calculator.setCalculatorRows(rows);

            Realm realm = null;
            try {
                // Inputs are written through a separate Realm opened with the inputs
                // configuration; the finally block closes it even if creation throws.
                realm = Realm.getInstance(PocketGuideApp.getInputsConfig());
                realm.beginTransaction();
                // One row of inputs for each label and each of its texts. For example, labels with
                // 1 and 3 texts and 2 columns create (1 + 3) * 2 = 8 inputs, indexed 0 to 7.
                for (int i = 0; i < labels.size(); i++) {
                    for(int j = 0; j < labels.get(i).getTexts().size(); j++) {
                        populateRow(realm, i, j);
                    }
                }
                realm.commitTransaction();
            } finally {
                if(realm != null) {
                    realm.close();
                }
            }
            // Zero means unset, so it becomes the count of stored inputs with this calculator's
            // name.
            if (calculator.getFillOnlyCount() == 0) {
                calculator.setFillOnlyCount(calculator.queryInputs().size());
            }

            //setup
            clearLastEdited();
            return calculator;
        }

        public CalculatorBuilder withCalculatorEquation(BaseCalculator calculatorEquation) {
            calculator.setCalculatorEquation(calculatorEquation);
            return this;
        }

        /**
         * A nonzero value set here is kept by build.
         */
        public CalculatorBuilder withFillOnlyCount(int fillOnlyCount) {
            calculator.setFillOnlyCount(fillOnlyCount);
            return this;
        }

        public CalculatorBuilder withRealm(Realm realm) {
            calculator.setRealm(realm);
            return this;
        }

        public CalculatorBuilder withSectionId(int sectionId) {
            calculator.setSectionId(sectionId);
            return this;
        }
    }

    /**
     * These queries filter on calculatorName equal to getName, i.e. the title, so calculators
     * with the same title share inputs.
     */
    public long countSelectedInputs() {
        RealmQuery<CalculatorInput> inputQuery = realm.where(CalculatorInput.class);
        // The field names in these query strings must match the CalculatorInput fields.
        inputQuery.equalTo("calculatorName", getName());
        inputQuery.equalTo("hasSelectedValue", true);
        return inputQuery.count();
    }

    public long countDisabledSelectedInputs() {
        RealmQuery<CalculatorInput> inputQuery = realm.where(CalculatorInput.class);
        inputQuery.equalTo("calculatorName", getName());
        // Narrows the selected count to inputs marked as disabled.
        inputQuery.equalTo("isDisabled", true);
        inputQuery.equalTo("hasSelectedValue", true);
        return inputQuery.count();
    }

    /**
     * Live results of every stored input with this name; build uses them for the input count and
     * to seed the last-edited stack.
     */
    public RealmResults<CalculatorInput> queryInputs() {
        RealmQuery<CalculatorInput> inputQuery = realm.where(CalculatorInput.class);
        inputQuery.equalTo("calculatorName", getName());
        return inputQuery.findAll();
    }

    /**
     * row is the stored row, which is the label's position, and dropDownIndex is 0 for single-text
     * labels. Returns null when nothing matches.
     */
    public CalculatorInput findInput(int row, int column, int dropDownIndex) {
        RealmQuery<CalculatorInput> inputQuery = realm.where(CalculatorInput.class);
        inputQuery.equalTo("calculatorName", getName());
        inputQuery.equalTo("row", row);
        inputQuery.equalTo("column", column);
        inputQuery.equalTo("dropDownIndex", dropDownIndex);

        return inputQuery.findFirst();
    }

    /**
     * Removes the boxed value, not the element at that position, then pushes it, so re-editing an
     * input moves it to the top. For example, the stack 2,1,0 (bottom to top) becomes 2,0,1 after
     * recordLastEdited(1).
     */
    public void recordLastEdited(int index) {
        lastEditedInputIndexes.remove(Integer.valueOf(index));
        lastEditedInputIndexes.push(index);
    }

    /**
     * Opens its own transaction, so it must not be called while one is already open on this Realm.
     * Clearing each input's selection flag also zeroes its picked values.
     */
    public void clearSelections() {
        realm.beginTransaction();
        RealmQuery<CalculatorInput> query = realm.where(CalculatorInput.class);
        query.equalTo("calculatorName", getName());

        for (CalculatorInput input : query.findAll()) {
            input.setHasSelectedValue(false);
        }
        realm.commitTransaction();
    }

    @Override
    public String getName() {
        return title;
    }

    /**
     * Passing false returns the inputs that still have no value chosen.
     */
    public RealmResults<CalculatorInput> queryInputsBySelection(boolean hasSelection) {
        RealmQuery<CalculatorInput> query = realm.where(CalculatorInput.class);
        query.equalTo("calculatorName", getName());
        query.equalTo("hasSelectedValue", hasSelection);
        return query.findAll();
    }

    public void setCalculatorEquation(BaseCalculator calculatorEquation) {
        this.calculatorEquation = calculatorEquation;
    }

    @Override
    public FavouriteItem getFavouriteItem() {
        // Looks up, in the main Realm, the favourite whose description equals this calculator's
        // id. A miss leaves the cache null, so the next call queries again.
        if(favouriteItem == null) {
            RealmQuery<FavouriteItem> query = Realm.getInstance(PocketGuideApp.getMainConfig()).where(FavouriteItem.class);
            query.equalTo("description", getId());
            favouriteItem = query.findFirst();
        }
        return favouriteItem;
    }

    public void setCalculatorRows(List<CalculatorItem> calculatorRows) {
        this.calculatorRows = calculatorRows;
    }

    public List<CalculatorItem> getCalculatorRows() {
        return calculatorRows;
    }

    public List<Description> getDescriptions() {
        return descriptions;
    }

    public List<Label> getLabels() {
        return labels;
    }

    public Stack<Integer> getLastEditedInputIndexes() {
        return lastEditedInputIndexes;
    }
    public Realm getRealm() {
        return realm;
    }

    public int getFillOnlyCount() {
        return fillOnlyCount;
    }

    public String getCalculatorId() {
        return id;
    }

    public List<CalculatorOutput> getOutputs() {
        return outputs;
    }

    public int getRowsCount() {
        return rowsCount;
    }

    public int getSectionId() {
        return sectionId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The title as shown on the calculator screen.
     */
    public String getDisplayTitle() {
        return title;
    }

    public StringListHolder getVerticalLabels() {
        return verticalLabels;
    }

    public boolean isNeedToReloadView() {
        return needToReloadView;
    }
}
