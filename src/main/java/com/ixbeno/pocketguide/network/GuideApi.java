/*
 * Retrofit interface for the guide backend. Each GET returns one model type parsed by the Gson
 * converter, and its path resolves relative to the base URL that ApiClient gives the guide
 * builder. Path arguments replace the braced segments and are URL-encoded by Retrofit.
 */
package com.ixbeno.pocketguide.network;

import com.ixbeno.pocketguide.database.AboutContainer;
import com.ixbeno.pocketguide.database.BaseContainer;
import com.ixbeno.pocketguide.database.CalculatorData;
import com.ixbeno.pocketguide.database.CalculatorDataTable;
import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.Vouchers;
import com.ixbeno.pocketguide.database.guides.GuideMenu;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.Call;

public interface GuideApi
{
    /**
     * Example: section "a" and subSection "b" request sample/sample-guide/a/b relative to the base
     * URL.
     */
    @GET("sample/sample-guide/{section}/{subSection}")
    Call<Section> getGuideSection(@Path("section") String section, @Path("subSection") String subSection);

    @GET("sample/")
    Call<BaseContainer> getBaseContainer();

    @GET("sample/calcdata/{caclname}/")
    Call<CalculatorDataTable> getCalculatorDataTable(@Path("caclname") String caclname);
    @GET("sample/calcdata/")
    Call<CalculatorData> getCalculatorData();
    @GET("sample/about/")
    Call<AboutContainer> getAbout();
    @GET("sample/sample-guide/")
    Call<GuideMenu> getGuideMenu();
    @GET("sample/about/{section}")
    Call<Section> getAboutSection(@Path("section") String section);
    @GET("sample/vouchers/")
    Call<Vouchers> getVouchers();
}
