/*
 * Tracks worlds as child Data entries holding an "edit" timestamp and reduces them to name and
 * timestamp pairs. The companion holds two shared mutable instances, one for the client and one
 * for the server, which stay null until assigned.
 */
package com.gardalio.wsync.misc

import java.io.File

import scala.collection.mutable.ListBuffer

object WorldData {
	var worldDataClient:WorldData = _
	var worldDataServer:WorldData = _
	
	def newData = new WorldData(new Data("worldData"))
}

class WorldDataMin(var name:String, var edit:Long)

class WorldData(var data:Data) {
	
	def getData = data
	def getLastModif(name:String):Long = data.getData(name).getLong("edit")
	def setData(data:Data) = this.data = data
		
	def worldExists(name:String):Boolean = data.dataDataMap.contains(name)
	def getWorldData(name:String) = data.getData(name)
	def removeWorld(name:String) = data.dataDataMap.remove(name)
	
	def addWorld(file:File) {
		println(file)
		// If the folder has no level.dat, indexing element 0 below throws
		// ArrayIndexOutOfBoundsException.
		val nwData = new Data(file.getName)
		// The folder must contain a level.dat. Its modification time becomes edit.
		nwData.setLong("edit", file.listFiles.filter(_.getName == "level.dat")(0).lastModified)
		data.setData(nwData)
	}
	
	def minimize:ListBuffer[WorldDataMin] = {
		val buff = new ListBuffer[WorldDataMin]
		// Produces one WorldDataMin per dataDataMap key, in the map's iteration order.
		data.dataDataMap.foreach(dat => buff.append(minimizeOne(dat._1)))
		buff
	}
	
	def minimizeOne(world:String):WorldDataMin = {
		val data = getWorldData(world)
		var edit = data.getLong("edit")
		
		// With edit 100 and hurdle 200, edit_real is used. With edit 300, edit is kept.
		if(data.LongDataMap.contains("hurdle")){
			val hurdle = data.getLong("hurdle")
			if(edit < hurdle) edit = data.getLong("edit_real")
		}
		
		new WorldDataMin(data.key,edit)
	}
}
