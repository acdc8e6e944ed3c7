package com.ixbeno.pocketguide.network;

import com.ixbeno.pocketguide.database.AboutContainer;
import com.ixbeno.pocketguide.database.BaseContainer;
import com.ixbeno.pocketguide.database.CalculatorData;
import com.ixbeno.pocketguide.database.CalculatorDataTable;
import com.ixbeno.pocketguide.database.Section;
import com.ixbeno.pocketguide.database.Vouchers;
import com.ixbeno.pocketguide.database.guides.GuideMenu;

import k.a0.f_2;
import k.a0.s;
import k.d_2;

/**
 * Paths are relative to the base URL of the builder used by ApiClient.createGuideService.
 */
public interface GuideApi
{
    /**
     * The {section} and {subSection} placeholders are filled from the arguments with matching
     * names; the names must match exactly.
     */
    @f_2("sample/sample-guide/{section}/{subSection}")
    d_2<Section> getGuideSection(@s("section") String section, @s("subSection") String subSection);

    @f_2("sample/")
    d_2<BaseContainer> getBaseContainer();

    /**
     * The placeholder is spelled caclname in both the template and the parameter. Renaming only
     * one of them breaks the binding.
     */
    @f_2("sample/calcdata/{caclname}/")
    d_2<CalculatorDataTable> getCalculatorDataTable(@s("caclname") String caclname);
    @f_2("sample/calcdata/")
    d_2<CalculatorData> getCalculatorData();
    @f_2("sample/about/")
    d_2<AboutContainer> getAbout();
    @f_2("sample/sample-guide/")
    d_2<GuideMenu> getGuideMenu();
    @f_2("sample/about/{section}")
    d_2<Section> getAboutSection(@s("section") String section);
    @f_2("sample/vouchers/")
    d_2<Vouchers> getVouchers();
}
