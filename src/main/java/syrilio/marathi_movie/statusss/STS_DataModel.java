package syrilio.marathi_movie.statusss;

/**
 * The item type of STS_newcolorpickeradaptor.ItemListener; nothing reads it yet.
 */
public class STS_DataModel {
}
