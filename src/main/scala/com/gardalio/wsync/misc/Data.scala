package com.gardalio.wsync.misc

import scala.collection.mutable
import scala.xml.{Elem, Node}

/**
 * A named record of strings, longs and nested records, kept on disk as <key>.xml.
 */
class Data(val key: String) {
  val StringDataMap: mutable.HashMap[String, String] = mutable.HashMap()
  val LongDataMap: mutable.HashMap[String, Long] = mutable.HashMap()
  val dataDataMap: mutable.HashMap[String, Data] = mutable.HashMap()

  def setString(name: String, value: String) = StringDataMap(name) = value
  def setLong(name: String, value: Long) = LongDataMap(name) = value
  def getLong(name: String): Long = LongDataMap(name)
  /**
   * Nested records are stored under their own key, so setting one again replaces it.
   */
  def setData(data: Data) = dataDataMap(data.key) = data
  def getData(name: String): Data = dataDataMap(name)

  def toXml: Elem =
    <data key={key}>{
      StringDataMap.map(entry => <string key={entry._1} value={entry._2}/>) ++
      LongDataMap.map(entry => <long key={entry._1} value={entry._2.toString}/>) ++
      dataDataMap.values.map(_.toXml)
    }</data>
}

object Data {

  def fromXml(xml: Node): Data = {
    val data = new Data((xml \ "@key").text)
    (xml \ "string").foreach(node => data.setString((node \ "@key").text, (node \ "@value").text))
    (xml \ "long").foreach(node => data.setLong((node \ "@key").text, (node \ "@value").text.toLong))
    (xml \ "data").foreach(node => data.setData(fromXml(node)))
    data
  }
}
