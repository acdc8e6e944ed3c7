/*
 * Builds the JSON payload for a feedback submission. Each field is mapped by a Gson name to either
 * a colon-separated metadata key or an upper-case form key, and Lombok generates the accessors,
 * constructors, builder and toString. The createBody factory fills every field in one pass. It
 * uses fixed values, the default Locale, the Build constants and the caller's Activity display,
 * then adds the name, email, subject and message that the caller supplies.
 */
package app.feedback;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@Builder
@ToString
@Data
public class FeedbackBody {

    @SerializedName("metadata:general:id")
    @Expose
    public String metadataGeneralId;
    @SerializedName("metadata:general:websiteId")
    @Expose
    public Long metadataGeneralWebsiteId;
    @SerializedName("metadata:form:id")
    @Expose
    public String metadataFormId;
    @SerializedName("metadata:general:creationDate")
    @Expose
    public String metadataGeneralCreationDate;
    @SerializedName("metadata:form:name")
    @Expose
    public String metadataFormName;
    @SerializedName("metadata:location:country")
    @Expose
    public String metadataLocationCountry;
    @SerializedName("metadata:location:region")
    @Expose
    public String metadataLocationRegion;
    @SerializedName("metadata:location:city")
    @Expose
    public String metadataLocationCity;
    @SerializedName("metadata:location:countryCode")
    @Expose
    public String metadataLocationCountryCode;
    /**
     * This field and the two Long fields are boxed, so they stay null unless set; Gson leaves out
     * null fields by default.
     */
    @SerializedName("metadata:userAgentData:isMobileDevice")
    @Expose
    public Boolean metadataUserAgentDataIsMobileDevice;
    @SerializedName("metadata:userAgentData:primaryHardwareType")
    @Expose
    public String metadataUserAgentDataPrimaryHardwareType;
    @SerializedName("metadata:guserAgentData:screenResolution")
    @Expose
    public String metadataGuserAgentDataScreenResolution;
    @SerializedName("metadata:userAgentData:osName")
    @Expose
    public String metadataUserAgentDataOsName;
    @SerializedName("metadata:userAgentData:osVersion")
    @Expose
    public String metadataUserAgentDataOsVersion;
    @SerializedName("metadata:userAgentData:language")
    @Expose
    public String metadataUserAgentDataLanguage;
    @SerializedName("metadata:userAgentData:languageLocale")
    @Expose
    public String metadataUserAgentDataLanguageLocale;
    @SerializedName("metadata:userAgentData:browserName")
    @Expose
    public String metadataUserAgentDataBrowserName;
    @SerializedName("metadata:userAgentData:browserVersion")
    @Expose
    public String metadataUserAgentDataBrowserVersion;
    @SerializedName("metadata:general:url")
    @Expose
    public String metadataGeneralUrl;
    @SerializedName("metadata:general:ip")
    @Expose
    public String metadataGeneralIp;
    @SerializedName("metadata:userAgentData:deviceVendor")
    @Expose
    public String metadataUserAgentDataDeviceVendor;
    @SerializedName("metadata:userAgentData:usableDisplayResolution")
    @Expose
    public String metadataUserAgentDataUsableDisplayResolution;
    @SerializedName("CONFIRMATION_CHECKBOX")
    @Expose
    public String confirmationCheckbox;
    @SerializedName("MESSAGE")
    @Expose
    public String message;
    @SerializedName("FIRSTNAME")
    @Expose
    public String firstname;
    @SerializedName("LASTNAME")
    @Expose
    public String lastname;
    @SerializedName("COMPANYNAME")
    @Expose
    public String companyName;
    @SerializedName("EMAIL")
    @Expose
    public String email;
    @SerializedName("SUBJECT")
    @Expose
    public String subject;
    @SerializedName("FEEDBACK_TYPE")
    @Expose
    public Long feedbackType;


    /**
     * The activity must be attached to a window, because its WindowManager supplies the display
     * metrics. Region, city, browser, IP, usable resolution and company are set to empty strings,
     * so those keys are sent with empty values rather than left out.
     */
    public static final FeedbackBody createBody(Activity activity, String firstname, String lastname, String email, String subject, String message) {

        FeedbackBody body = new FeedbackBody();

        // Prefixing "app" to the 36-character random UUID gives a 39-character id that differs on
        // each call.
        body.setMetadataGeneralId("app" + UUID.randomUUID().toString());
        body.setMetadataGeneralWebsiteId(329790L);
        body.setMetadataFormId("APP");
        // The pattern has no zone field, so the timestamp is local device time with no offset.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        body.setMetadataGeneralCreationDate(sdf.format(new Date()));
        body.setMetadataFormName("Feedback Form_Mobile APP");
        // getCountry gives the default locale's two-letter region code, or an empty string if the
        // locale has no region.
        body.setMetadataLocationCountry(Locale.getDefault().getCountry());
        body.setMetadataLocationRegion("");
        // getISO3Country gives the three-letter form, for example "USA" where getCountry gives
        // "US". It throws MissingResourceException when the locale's country has no three-letter
        // code.
        body.setMetadataLocationCountryCode(Locale.getDefault().getISO3Country());
        body.setMetadataLocationCity("");
        body.setMetadataUserAgentDataIsMobileDevice(true);
        body.setMetadataUserAgentDataPrimaryHardwareType("Mobile");
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        // Height comes first, so a portrait 1080x1920 screen is sent as "1920 X 1080". The values
        // follow the current orientation.
        body.setMetadataGuserAgentDataScreenResolution(displayMetrics.heightPixels + " X " + displayMetrics.widthPixels);
        body.setMetadataUserAgentDataOsName("Android");
        body.setMetadataUserAgentDataOsVersion(Build.VERSION.RELEASE);
        // getDisplayLanguage gives the language name in the default locale, such as "English",
        // while the next line sends the code, such as "en".
        body.setMetadataUserAgentDataLanguage(Locale.getDefault().getDisplayLanguage());
        body.setMetadataUserAgentDataLanguageLocale(Locale.getDefault().getLanguage());
        body.setMetadataUserAgentDataBrowserName("");
        body.setMetadataUserAgentDataBrowserVersion("");
        body.setMetadataGeneralUrl("https_//www.company.example/contact-us/");
        body.setMetadataGeneralIp("");
        body.setMetadataUserAgentDataDeviceVendor(Build.MANUFACTURER);
        body.setMetadataUserAgentDataUsableDisplayResolution("");
        body.setConfirmationCheckbox("Agreed");
        body.setSubject(subject);
        // The message is prefixed with a fixed app label and version plus " : ", so the server
        // receives "<label> : <user text>".
        body.setMessage("Cable Tech Guide Mobile V 1.4.0 : " + message);
        body.setFirstname(firstname);
        body.setLastname(lastname);
        body.setEmail(email);
        body.setFeedbackType(5L);
        body.setCompanyName("");
        return body;
    }
}
