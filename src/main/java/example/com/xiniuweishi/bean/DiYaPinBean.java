/*
 * Serializable data holder of eleven String fields, read and written only through plain getters
 * and setters, with no checks, defaults or links between fields.
 */
package example.com.xiniuweishi.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding
 * or removing fields changes it, and previously serialized instances then fail to deserialize.
 */
public class DiYaPinBean implements Serializable
{

    /**
     * Like every field here, this is null until its setter is called, and the getter returns it
     * unchanged, null included.
     */
    private String strId;

    private String strDiYaRen;
    /**
     * Kept apart from strDywTypeName; setting one leaves the other as it was.
     */
    private String strDywType;
    private String strDywTypeName;
    private String strDywName;
    private String strDywAddress;
    private String strDywMj;
    private String strDywSw;
    private String strDywGuiGe;
    /**
     * Stored as text; no number parsing or range check happens in this class.
     */
    private String strDywNum;
    private String strDywMianZhi;

    public String getStrId ()
    {
        return strId;
    }

    public void setStrId ( String strId )
    {
        this.strId = strId;
    }

    public String getStrDiYaRen ()
    {
        return strDiYaRen;
    }

    public void setStrDiYaRen ( String strDiYaRen )
    {
        this.strDiYaRen = strDiYaRen;
    }

    public String getStrDywType ()
    {
        return strDywType;
    }

    public void setStrDywType ( String strDywType )
    {
        this.strDywType = strDywType;
    }

    public String getStrDywTypeName ()
    {
        return strDywTypeName;
    }

    public void setStrDywTypeName ( String strDywTypeName )
    {
        this.strDywTypeName = strDywTypeName;
    }

    public String getStrDywName ()
    {
        return strDywName;
    }

    public void setStrDywName ( String strDywName )
    {
        this.strDywName = strDywName;
    }

    public String getStrDywAddress ()
    {
        return strDywAddress;
    }

    public void setStrDywAddress ( String strDywAddress )
    {
        this.strDywAddress = strDywAddress;
    }

    public String getStrDywMj ()
    {
        return strDywMj;
    }

    public void setStrDywMj ( String strDywMj )
    {
        this.strDywMj = strDywMj;
    }

    public String getStrDywSw ()
    {
        return strDywSw;
    }

    public void setStrDywSw ( String strDywSw )
    {
        this.strDywSw = strDywSw;
    }

    public String getStrDywGuiGe ()
    {
        return strDywGuiGe;
    }

    public void setStrDywGuiGe ( String strDywGuiGe )
    {
        this.strDywGuiGe = strDywGuiGe;
    }

    public String getStrDywNum ()
    {
        return strDywNum;
    }

    public void setStrDywNum ( String strDywNum )
    {
        this.strDywNum = strDywNum;
    }

    public String getStrDywMianZhi ()
    {
        return strDywMianZhi;
    }

    public void setStrDywMianZhi ( String strDywMianZhi )
    {
        this.strDywMianZhi = strDywMianZhi;
    }
}
