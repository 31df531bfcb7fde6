package com.dravivik.util.workspace;

import java.io.Serializable;

/**
 * Reference path for serialization stores projects using java serialization.
 */
public class SerializedFileProjectPath implements Serializable
{

    /**
     * Serial version uid.
     */
    private static final long serialVersionUID = 5304182361942370475L;

    /**
     * File path.
     */
    private String filePath;

    /**
     * @param path
     *            file path.
     */
    public SerializedFileProjectPath(String path)
    {
        super();
        setFilePath(path);
    }

    /**
     * @return file path.
     */
    public String getFilePath()
    {
        return filePath;
    }

    /**
     * @param filePath
     *            file path.
     */
    private void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return "SerializedFileProjectPath[" + filePath + "]";
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj)
    {
        if (obj == null || !(obj instanceof SerializedFileProjectPath))
            return false;
        SerializedFileProjectPath pp = (SerializedFileProjectPath) obj;
        String path = pp.getFilePath();
        if (path == filePath)
            return true;
        if (path == null || filePath == null)
            return false;
        return path.equals(filePath);
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        return filePath == null ? 0 : filePath.hashCode();
    }

}
