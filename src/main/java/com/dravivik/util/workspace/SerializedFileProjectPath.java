package com.dravivik.util.workspace;

/**
 * Reference path for serialization stores projects using java serialization.
 */
public class SerializedFileProjectPath
{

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

}
